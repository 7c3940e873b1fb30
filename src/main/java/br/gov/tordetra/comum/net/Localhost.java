package br.gov.tordetra.comum.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

public class Localhost {

	/**
	 * Verdadeiro enquanto algo aceita conexões nessa porta da máquina local.
	 */
	public static boolean portaEstaEmUso(int porta) {
		// Connects on loopback and closes at once. Any IOException, including a refused
		// connection, counts as a free port.
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), porta)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
