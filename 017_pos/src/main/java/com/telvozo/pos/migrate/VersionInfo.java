/*
 * Immutable pair of a version string and the version that follows it, both set in the constructor
 * and read through getters.
 */
package com.telvozo.pos.migrate;

public class VersionInfo {
    private String version;
    private String nexVersion;

    public VersionInfo(String version, String nexVersion) {
        this.version = version;
        this.nexVersion = nexVersion;
    }

    public String getVersion() {
        return version;
    }

    public String getNexVersion() {
        return nexVersion;
    }
}
