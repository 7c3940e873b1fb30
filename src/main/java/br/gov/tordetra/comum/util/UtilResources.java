package br.gov.tordetra.comum.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UtilResources {

	/**
	 * Abre o recurso do class path com esse caminho ou, se não houver, o arquivo.
	 */
	public static InputStream getInputStream(String caminho) throws IOException {
		// A path without a leading slash is resolved relative to this class's package.
		InputStream is = UtilResources.class.getResourceAsStream(caminho);
		// Falls back to a file system path. A missing file there throws FileNotFoundException.
		return is != null ? is : new FileInputStream(caminho);
	}
}
