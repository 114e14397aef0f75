/*
 * Builds, on the first getInstance call, a single holder of the Firebase app and its Firestore
 * client, from the configured service-account file and an optional storage bucket. If the setting
 * is empty or set-up fails, the fields stay null, and failures are logged, so callers must test
 * both getters for null.
 */
package com.dorreria.db.connection.firebase;

import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.firestore.Firestore;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.cloud.FirestoreClient;
import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.util.LogToFile;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The program's one connection to Firebase (app and Firestore database), set up from the service
 * account file that the setting "firebase.credentials" names and the storage bucket of
 * "firebase.storage.bucket". Without credentials there is no app and no database (null).
 */
public class FireBaseInstance {

    /**
     * Created once by getInstance and kept afterwards. A set-up that failed is not tried again,
     * because the instance already exists.
     */
    private static FireBaseInstance m_instance = null;

    private FirebaseApp fireApp;
    private Firestore firestoredb;

    private FireBaseInstance() {
        AppConfig config = AppConfig.getInstance();
        String credentials = config.getProperty("firebase.credentials");
        // An empty credentials setting means Firebase is not used, and both fields stay null.
        if (credentials.isEmpty()) {
            return;
        }
        // try-with-resources closes the credentials file once GoogleCredentials has read it.
        try (InputStream in = new FileInputStream(credentials)) {
            FirebaseOptions.Builder options = FirebaseOptions.builder()
                    .setCredentials(GoogleCredentials.fromStream(in));
            String bucket = config.getProperty("firebase.storage.bucket");
            if (!bucket.isEmpty()) {
                options.setStorageBucket(bucket);
            }
            // Reuses an app that is already initialised, because initialising the default app a
            // second time throws.
            fireApp = FirebaseApp.getApps().isEmpty() ? FirebaseApp.initializeApp(options.build())
                    : FirebaseApp.getInstance();
            firestoredb = FirestoreClient.getFirestore(fireApp);
        } catch (IOException | RuntimeException ex) {
            // A missing file, bad credentials or a library runtime error is only logged. A field
            // assigned before the failure keeps its value.
            LogToFile.log("severe", ex.getMessage(), ex);
        }
    }

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized FireBaseInstance getInstance() {
        if (m_instance == null) {
            m_instance = new FireBaseInstance();
        }
        return m_instance;
    }

    public FirebaseApp getFireApp() {
        return fireApp;
    }

    public Firestore getFirestoredb() {
        return firestoredb;
    }
}
