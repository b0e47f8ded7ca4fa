/*
 * Creates SSL sockets through the platform's default factory and reconfigures each one before
 * returning it, so every createSocket overload ends in reconfigureSocket. Protocols and cipher
 * suites set through the two setters apply to sockets created afterwards, while sockets already
 * returned keep what they were given.
 */
package com.talberel.pangoandroid.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Wraps the default SSL socket factory and disables SSLv2Hello and SSLv3 unless protocols are set explicitly.
 */
public class MySSLSocketFactory extends SSLSocketFactory
{

  /**
   * Null means the list is derived per socket from its supported protocols, dropping SSLv2Hello
   * and SSLv3; a non-null array is applied exactly as given.
   */
  private String[] enabledProtocols = null;
  private SSLSocketFactory sslSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
  /**
   * Starts as the default factory's default suites; it is both what getDefaultCipherSuites reports
   * and what each new socket gets enabled.
   */
  private String[] enabledCipherSuites = this.sslSocketFactory.getDefaultCipherSuites();

  @Override
  public String[] getDefaultCipherSuites() {
    return this.enabledCipherSuites;
  }

  @Override
  public String[] getSupportedCipherSuites() {
    return this.sslSocketFactory.getSupportedCipherSuites();
  }


  private Socket reconfigureSocket(Socket socket) {
    // The cast holds because each caller passes a socket made by the wrapped SSLSocketFactory.
    SSLSocket sslSocket = (SSLSocket) socket;
    if (enabledProtocols != null) {
      sslSocket.setEnabledProtocols(enabledProtocols);
    } else {
      List<String> myProtocols = new ArrayList<>();
      for (String p : sslSocket.getSupportedProtocols()) {
        // The comparison ignores case, so supported {SSLv3, TLSv1.2, TLSv1.3} becomes enabled
        // {TLSv1.2, TLSv1.3}.
        if (!p.equalsIgnoreCase("SSLv2Hello") && !p.equalsIgnoreCase("SSLv3")) {
          myProtocols.add(p);
        }
      }
      sslSocket.setEnabledProtocols(myProtocols.toArray(new String[myProtocols.size()]));
    }
    // Cipher suites are replaced on every socket, whether or not protocols were set explicitly.
    sslSocket.setEnabledCipherSuites(this.enabledCipherSuites);
    return socket;

  }

// This method enables the Protocols to be used
  public void setEnabledProtocols(String[] newEnabledProtocols) {
    this.enabledProtocols = newEnabledProtocols;
  }

// Each ciphersuit supports certain protocols
  public void setEnabledCipherSuites(String[] newEnabledCipherSuites) {
    this.enabledCipherSuites = newEnabledCipherSuites;
  }

  @Override
  public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
    // This overload layers SSL over the already connected socket s; autoClose decides whether
    // closing the SSL socket also closes s.
    return reconfigureSocket(this.sslSocketFactory.createSocket(s, host, port, autoClose));
  }
  @Override
  public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
    return reconfigureSocket(this.sslSocketFactory.createSocket(host, port));
  }
  @Override
  public Socket createSocket(InetAddress host, int port) throws IOException {
    return reconfigureSocket(this.sslSocketFactory.createSocket(host, port));
  }
  @Override
  public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
    return reconfigureSocket(this.sslSocketFactory.createSocket(host, port, localHost, localPort));
  }
  @Override
  public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
    return reconfigureSocket(this.sslSocketFactory.createSocket(address, port, localAddress, localPort));
  }

}
