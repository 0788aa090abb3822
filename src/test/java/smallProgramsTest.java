/*
 * Runs each small program's main in a child JVM on the test's classpath and checks what it prints,
 * or how it serves clients on port 4444. tcpOCSLogsIn instead logs in against the shared
 * ocsTestServer and checks the database it writes. start launches the program, lines reads its
 * merged output, and connect hands a socket to the tests that need one.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The small programs, each started as a user starts it.
 */
public class smallProgramsTest {

  /** Starts the class's main in a new JVM, as the README does. */
  static Process start(String mainClass) throws Exception {
    // Uses the java binary of the running JVM, so the child runs on the same runtime.
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    // Error output is merged into standard output, so lines() and the tests also see stack traces.
    return new ProcessBuilder(java, "-Djdk.net.hosts.file=hosts", "-cp", System.getProperty("java.class.path"), mainClass)
        .redirectErrorStream(true).start();
  }

  /**
   * Reads to end of stream, so it blocks until the process closes its output, normally when it
   * exits.
   */
  static List<String> lines(Process p) throws Exception {
    List<String> lines = new ArrayList<>();
    BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
    String line;
    while ((line = in.readLine()) != null)
      lines.add(line);
    return lines;
  }

  /** Connects to port 4444 once the program listens there. */
  static Socket connect() throws Exception {
    return ocAppDriver.waitFor(() -> {
      try {
        // A refused connection yields null rather than an exception for waitFor to handle.
        return new Socket("localhost", 4444);
      } catch (java.io.IOException e) {
        return null;
      }
    });
  }

  @Test
  public void mySQLPrintsTheNews() throws Exception {
    assertEquals(List.of("2026-12-18 The openocs database is ready"), lines(start("MySQL")));
  }

  @Test
  public void listenPrintsWhatAClientSends() throws Exception {
    Process p = start("listen");
    try (Socket s = connect()) {
      PrintWriter out = new PrintWriter(s.getOutputStream(), true);
      out.println("first");
      out.println("second");
    }
    BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
    assertEquals(List.of("first", "second", "END"), List.of(in.readLine(), in.readLine(), in.readLine()));
    // A client whose connection is reset does not stop the listener
    try (Socket s = connect()) {
      // Linger zero makes close send a reset instead of an orderly shutdown.
      s.setSoLinger(true, 0);
    }
    try (Socket s = connect()) {
      new PrintWriter(s.getOutputStream(), true).println("third");
    }
    String line;
    // Skips whatever the listener printed for the reset client before the third line.
    while ((line = in.readLine()) != null && !line.equals("third")) {
    }
    assertEquals("END", in.readLine());
    // The listener keeps running after its clients, so the test ends it itself.
    p.destroy();
    p.waitFor(10, TimeUnit.SECONDS);
  }

  @Test
  public void listenSendGreetsTheFirstClient() throws Exception {
    Process p = start("listenSend");
    try (Socket s = connect()) {
      BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
      assertEquals(List.of("hello", "world"), List.of(in.readLine(), in.readLine()));
      // Null means the program closed the connection after the two lines.
      assertNull(in.readLine());
    }
    // True only if the program exited within ten seconds after its first client.
    assertTrue(p.waitFor(10, TimeUnit.SECONDS));
  }

  @Test
  public void testCutsTheCertificate() throws Exception {
    assertEquals(List.of("demo"), lines(start("test")));
    assertEquals("demo", new test().getCert("OK CERTdemo"));
  }

  @Test
  public void tcpOCSLogsIn() throws Exception {
    ocsTestServer.start();
    tcpOCS ok = new tcpOCS("localhost", ocsTestServer.CONNECTIONPORT, "demo", "PASSWORD", "demogroup");
    // A successful login leaves a connectedUsers row under its certificate.
    assertEquals("demo", ocsTestServer.query("SELECT username FROM connectedUsers WHERE certificate=?", ok.getCertificate()));
    tcpOCS refused = new tcpOCS("localhost", ocsTestServer.CONNECTIONPORT, "demo", "wrong", "demogroup");
    assertNull(refused.getCertificate());
    assertEquals(5, refused.getStage());
  }
}
