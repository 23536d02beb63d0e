// Stand-in for the host program's dashboard server: a line-based TCP server on loopback, on the
// port of the system property "dashboard.port" (29999 by default). Each line goes to the first
// bound DashBoardAction that can handle it, and its answer is sent back.
package com.ur.dashboardserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;

import javax.inject.Inject;

public class DashBoardServer {
  private final Set<DashBoardAction> actions;

  @Inject
  public DashBoardServer(Set<DashBoardAction> actions) {
    this.actions = actions;
  }

  /** The answer to one line. */
  private String answer(String line) {
    for (DashBoardAction action : actions) {
      if (action.canHandleMessage(line)) {
        return action.execute(line);
      }
    }
    return "could not understand: '" + line + "'";
  }

  /** Listens on loopback from a thread of its own and returns the port. */
  public int start() throws IOException {
    final ServerSocket server = new ServerSocket(Integer.getInteger("dashboard.port", 29999), 50, InetAddress.getLoopbackAddress());
    daemon(new Runnable() {
      @Override
      public void run() {
        try {
          while (true) {
            serve(server.accept());
          }
        } catch (IOException e) {
          // the server socket is closed
        }
      }
    });
    return server.getLocalPort();
  }

  private void serve(final Socket client) {
    daemon(new Runnable() {
      @Override
      public void run() {
        try (Socket socket = client;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8)) {
          String line;
          while ((line = in.readLine()) != null) {
            out.println(answer(line.trim()));
          }
        } catch (IOException e) {
          // the client went away
        }
      }
    });
  }

  private static void daemon(Runnable task) {
    Thread thread = new Thread(task, "dashboard server");
    thread.setDaemon(true);
    thread.start();
  }
}
