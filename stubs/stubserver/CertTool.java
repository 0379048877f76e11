/*
 * Signs the certificate for every host in HOSTS with its own key through keytool -genkeypair, so
 * unlike the real hosts it names, such as api.unsplash.com, whose certificates chain to a CA in
 * the JDK's default trust store, it is accepted only by a TLS client that loads the trust store
 * written here.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Makes the TLS material of the stand-in backend (see {@link MoonServer}), written for this
 * project: a self-signed key pair made with the JDK's keytool whose certificate names all the
 * app's example hosts, and a trust store holding the JDK's CA certificates plus that certificate.
 * Files are reused while they still cover the hosts.
 */
final class CertTool {

    static final String ALIAS = "moonstub";
    static final String PASSWORD = "stubserver";
    static final String KEYSTORE_NAME = "stubserver-keystore.p12";
    static final String TRUSTSTORE_NAME = "stubserver-truststore.p12";

    /** Host names the certificate covers (the app's fixed base URLs, image host, localhost). */
    static final List<String> HOSTS = Collections.unmodifiableList(Arrays.asList(
            "api.videohost.example",
            "v.example",
            "api.videoservice.example",
            "v.video-host.example",
            "v.video-api.example",
            "api.example",
            "v.service.example",
            "v.videos.example",
            "media-host.example",
            "img.example",
            "api.unsplash.com",
            "localhost"));
    static final String IP = "127.0.0.1";

    private CertTool() {
    }

    /** Ensures both stores exist in workDir; returns the key store (PKCS12, password {@link #PASSWORD}). */
    static synchronized KeyStore ensure(File workDir) throws IOException {
        Files.createDirectories(workDir.toPath());
        File ks = new File(workDir, KEYSTORE_NAME);
        File ts = new File(workDir, TRUSTSTORE_NAME);
        KeyStore keyStore = usableKeyStore(ks);
        boolean fresh = false;
        if (keyStore == null) {
            generate(ks);
            keyStore = usableKeyStore(ks);
            if (keyStore == null) {
                throw new IOException("keytool did not produce a usable key store at " + ks);
            }
            fresh = true;
        }
        Certificate cert;
        try {
            cert = keyStore.getCertificate(ALIAS);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        if (fresh || !trustStoreHolds(ts, cert)) {
            writeTrustStore(ts, cert);
        }
        return keyStore;
    }

    private static KeyStore usableKeyStore(File ks) {
        if (!ks.isFile()) return null;
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(ks.toPath())) {
                store.load(in, PASSWORD.toCharArray());
            }
            Certificate c = store.getCertificate(ALIAS);
            if (!(c instanceof X509Certificate) || store.getKey(ALIAS, PASSWORD.toCharArray()) == null) return null;
            X509Certificate x = (X509Certificate) c;
            // still valid for a day, and names every host
            x.checkValidity(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)));
            Set<String> names = new HashSet<>();
            Collection<List<?>> sans = x.getSubjectAlternativeNames();
            if (sans != null) {
                for (List<?> san : sans) names.add(String.valueOf(san.get(1)));
            }
            if (!names.containsAll(HOSTS) || !names.contains(IP)) return null;
            return store;
        } catch (Exception e) {
            return null;
        }
    }

    private static void generate(File ks) throws IOException {
        File tmp = new File(ks.getParentFile(), ks.getName() + "." + ProcessHandle.current().pid() + ".tmp");
        Files.deleteIfExists(tmp.toPath());
        StringBuilder san = new StringBuilder("SAN=");
        for (String h : HOSTS) san.append("dns:").append(h).append(',');
        san.append("ip:").append(IP);
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        if (!new File(keytool).canExecute()) keytool = "keytool";
        List<String> cmd = new ArrayList<>(Arrays.asList(
                keytool, "-genkeypair",
                "-alias", ALIAS,
                "-keyalg", "EC", "-groupname", "secp256r1", "-sigalg", "SHA256withECDSA",
                "-dname", "CN=api.videohost.example, OU=stubserver, O=MoonVideo stand-in backend",
                "-validity", "3650",
                "-ext", san.toString(),
                "-keystore", tmp.getPath(),
                "-storetype", "PKCS12",
                "-storepass", PASSWORD,
                "-keypass", PASSWORD,
                "-noprompt"));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out;
        try (InputStream in = p.getInputStream()) {
            out = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try {
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
                p.destroyForcibly();
                throw new IOException("keytool failed: " + out);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("interrupted while running keytool", e);
        }
        Files.move(tmp.toPath(), ks.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    private static boolean trustStoreHolds(File ts, Certificate cert) {
        if (!ts.isFile()) return false;
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = Files.newInputStream(ts.toPath())) {
                store.load(in, PASSWORD.toCharArray());
            }
            return cert.equals(store.getCertificate(ALIAS));
        } catch (Exception e) {
            return false;
        }
    }

    /** The JDK's default CA certificates (so other TLS keeps working) plus ours. */
    private static void writeTrustStore(File ts, Certificate cert) throws IOException {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(null, null);
            File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
            if (cacerts.isFile()) {
                try {
                    KeyStore jdk = KeyStore.getInstance(cacerts, "changeit".toCharArray());
                    for (Enumeration<String> e = jdk.aliases(); e.hasMoreElements(); ) {
                        String a = e.nextElement();
                        if (jdk.isCertificateEntry(a)) {
                            store.setCertificateEntry("jdk-" + a, jdk.getCertificate(a));
                        }
                    }
                } catch (Exception e) {
                    System.out.println("[stubserver] JDK cacerts not copied into the trust store: " + e);
                }
            }
            store.setCertificateEntry(ALIAS, cert);
            File tmp = new File(ts.getParentFile(), ts.getName() + "." + ProcessHandle.current().pid() + ".tmp");
            try (OutputStream out = Files.newOutputStream(tmp.toPath())) {
                store.store(out, PASSWORD.toCharArray());
            }
            Files.move(tmp.toPath(), ts.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot write trust store " + ts, e);
        }
    }
}
