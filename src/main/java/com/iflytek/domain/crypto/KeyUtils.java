/*
 * Turns a key file's text into a PublicKey. It reads all the bytes, drops the PEM armour and
 * whitespace, decodes the base64 and builds an X.509 spec from the result.
 */
package com.iflytek.domain.crypto;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Reads keys stored as text.
 */
public class KeyUtils {

    /**
     * Reads an RSA public key given as X.509 PEM or bare base64 text.
     */
    public static PublicKey loadPublicKey(InputStream in) throws IOException, GeneralSecurityException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // The loop stops when read returns no bytes; the stream is left open for the caller to
        // close.
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        // The first regex removes BEGIN/END marker lines and the second removes line breaks and
        // spaces, leaving only the base64 body.
        String text = bytes.toString("US-ASCII").replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        // Malformed base64 makes decode throw IllegalArgumentException, which is not one of the
        // declared exceptions.
        byte[] der = Base64.decode(text, Base64.DEFAULT);
        // A key for another algorithm, or one not in X.509 encoding, fails here with a
        // GeneralSecurityException.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }
}
