package com.telvozo.pos.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Date;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs the fiscal records (tickets, grand totals, journal events, archives) of this
 * installation. The keys are made on first use and kept in the folder "dorreria-properties/keys"
 * of the user's home: an EC key pair (P-256) for the digital signatures and a secret key for the
 * older keyed-hash signatures and for the AES encryption of files. Signatures are written in
 * URL-safe Base64 without padding, so they never hold a comma of the CSV lines they end.
 */
public class SignatureGenerator {

    private static final String SIGN_ALGORITHM = "SHA256withECDSA";
    private static final String HASH_ALGORITHM = "HmacSHA256";
    private static final int GCM_IV_LENGTH = 12;

    private static SignatureGenerator generator;

    private final PrivateKey privateKey;
    private final PublicKey publicKey;
    private final byte[] secret;

    private SignatureGenerator(File keysDirectory) throws IOException, GeneralSecurityException {
        File privateFile = new File(keysDirectory, "signature.key");
        File publicFile = new File(keysDirectory, "signature.pub");
        File secretFile = new File(keysDirectory, "secret.key");
        KeyFactory factory = KeyFactory.getInstance("EC");
        if (privateFile.exists() && publicFile.exists() && secretFile.exists()) {
            privateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(Files.readAllBytes(privateFile.toPath())));
            publicKey = factory.generatePublic(new X509EncodedKeySpec(Files.readAllBytes(publicFile.toPath())));
            secret = Files.readAllBytes(secretFile.toPath());
        } else {
            if (!keysDirectory.isDirectory() && !keysDirectory.mkdirs()) {
                throw new IOException("Cannot create " + keysDirectory);
            }
            KeyPairGenerator pairGenerator = KeyPairGenerator.getInstance("EC");
            pairGenerator.initialize(new ECGenParameterSpec("secp256r1"));
            KeyPair pair = pairGenerator.generateKeyPair();
            privateKey = pair.getPrivate();
            publicKey = pair.getPublic();
            secret = new byte[32];
            new SecureRandom().nextBytes(secret);
            Files.write(privateFile.toPath(), privateKey.getEncoded());
            Files.write(publicFile.toPath(), publicKey.getEncoded());
            Files.write(secretFile.toPath(), secret);
        }
    }

    /** The generator of this installation, its keys read (or made) on the first call. */
    public static synchronized SignatureGenerator getGenerator() {
        if (generator == null) {
            File directory = new File(System.getProperty("user.home") + File.separator + "dorreria-properties"
                    + File.separator + "keys");
            try {
                generator = new SignatureGenerator(directory);
            } catch (IOException | GeneralSecurityException ex) {
                throw new IllegalStateException("Signature keys unavailable in " + directory, ex);
            }
        }
        return generator;
    }

    /** The digital signature (ECDSA) of the text, read as UTF-8. */
    public String digitalSign(String data) throws GeneralSecurityException {
        return sign(data.getBytes(StandardCharsets.UTF_8));
    }

    /** The digital signature (ECDSA) of the content of a file. */
    public String sign(File file) throws IOException, GeneralSecurityException {
        return sign(Files.readAllBytes(file.toPath()));
    }

    private String sign(byte[] data) throws GeneralSecurityException {
        Signature signature = Signature.getInstance(SIGN_ALGORITHM);
        signature.initSign(privateKey);
        signature.update(data);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(signature.sign());
    }

    /**
     * The older signature form: a keyed hash (HMAC-SHA256) of the text with the secret of this
     * installation. The same text always gives the same value.
     */
    public String encrypt(String data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance(HASH_ALGORITHM);
        mac.init(new SecretKeySpec(secret, HASH_ALGORITHM));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Whether the signature, made at dateSignature, is the signature of data by this installation:
     * a digital signature, or for records signed the older way, the keyed hash. A changed text or
     * signature gives false.
     */
    public boolean verifySignature(String data, String signature, Date dateSignature) throws GeneralSecurityException {
        if (data == null || signature == null || signature.isEmpty() || dateSignature == null) {
            return false;
        }
        byte[] bytes;
        try {
            bytes = Base64.getUrlDecoder().decode(signature.trim());
        } catch (IllegalArgumentException ex) {
            return false;
        }
        Signature verifier = Signature.getInstance(SIGN_ALGORITHM);
        verifier.initVerify(publicKey);
        verifier.update(data.getBytes(StandardCharsets.UTF_8));
        try {
            if (verifier.verify(bytes)) {
                return true;
            }
        } catch (java.security.SignatureException ex) {
            // not a DER signature: may be a keyed hash
        }
        return MessageDigest.isEqual(signature.trim().getBytes(StandardCharsets.US_ASCII),
                encrypt(data).getBytes(StandardCharsets.US_ASCII));
    }

    /** Encrypts a file (AES-GCM, the key of this installation) into target: IV then ciphertext. */
    public static void encryptFileWithAES(File source, File target) throws IOException {
        byte[] out;
        try {
            out = getGenerator().aesEncrypt(Files.readAllBytes(source.toPath()));
        } catch (GeneralSecurityException ex) {
            throw new IOException("Cannot encrypt " + source, ex);
        }
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create " + parent);
        }
        Files.write(target.toPath(), out);
    }

    /** AES-GCM encryption of a text with the key of this installation, in Base64 (IV first). */
    String encryptText(String text) throws GeneralSecurityException {
        return Base64.getEncoder().encodeToString(aesEncrypt(text.getBytes(StandardCharsets.UTF_8)));
    }

    private byte[] aesEncrypt(byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[GCM_IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"), new GCMParameterSpec(128, iv));
        byte[] encrypted = cipher.doFinal(data);
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return out;
    }

    /** The text of encryptText's result; fails when it was changed or made with another key. */
    String decryptText(String encrypted) throws GeneralSecurityException {
        byte[] in = Base64.getDecoder().decode(encrypted);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"), new GCMParameterSpec(128, in, 0, GCM_IV_LENGTH));
        return new String(cipher.doFinal(in, GCM_IV_LENGTH, in.length - GCM_IV_LENGTH), StandardCharsets.UTF_8);
    }
}
