/*
 * Tells whether the os.name property starts with "windows", ignoring case.
 */
package br.gov.tordetra.comum.util;

public class UtilSO {

	public static boolean isWindows() {
		return System.getProperty("os.name").toLowerCase().startsWith("windows");
	}
}
