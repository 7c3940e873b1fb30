/*
 * Extracts a zip stream into a destination folder, creating the directories and writing out each
 * file entry.
 */
package br.gov.tordetra.comum.arquivo.zip;

import br.gov.tordetra.comum.stream.UtilArquivo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Zip {

	/**
	 * Extrai o zip na pasta destino; destino vazio é a pasta corrente.
	 */
	public static void unzip(InputStream is, String destino) throws IOException {
		File pastaDestino = new File(destino).getAbsoluteFile();
		ZipInputStream zis = new ZipInputStream(is);
		for (ZipEntry entrada = zis.getNextEntry(); entrada != null; entrada = zis.getNextEntry()) {
			File arquivo = new File(pastaDestino, entrada.getName());
			if (entrada.isDirectory()) {
				arquivo.mkdirs();
			} else {
				// Passes the zip stream itself, which ends at the close of the current entry, so
				// only that entry's bytes are copied.
				UtilArquivo.escreverArquivo(zis, arquivo.getPath());
			}
		}
	}
}
