package br.gov.tordetra.comum.stream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class UtilArquivo {

	/**
	 * Grava o conteúdo do stream no arquivo, criando as pastas que faltarem.
	 */
	public static void escreverArquivo(InputStream is, String caminho) throws IOException {
		Path arquivo = Paths.get(caminho).toAbsolutePath();
		// Missing parent folders are created first, because Files.copy does not create them.
		Files.createDirectories(arquivo.getParent());
		// Overwrites an existing file instead of failing.
		Files.copy(is, arquivo, StandardCopyOption.REPLACE_EXISTING);
	}
}
