package com.telvozo.animation;

/** The kinds of animation that AnimationsUtils builds for a node. */
public enum AnimationType {
    /** The node fades from opaque to transparent. */
    FADE_OUT
}
