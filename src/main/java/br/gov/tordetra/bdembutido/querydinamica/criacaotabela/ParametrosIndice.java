/*
 * Mutable bean naming one index and listing its columns; the index list must be non-empty for
 * index creation to pass its parameter check.
 */
package br.gov.tordetra.bdembutido.querydinamica.criacaotabela;

import java.util.List;

public class ParametrosIndice {

	private String nomeDoIndice;
	private List<String> colunasDoIndice;

	public String getNomeDoIndice() {
		return nomeDoIndice;
	}

	public void setNomeDoIndice(String nomeDoIndice) {
		this.nomeDoIndice = nomeDoIndice;
	}

	public List<String> getColunasDoIndice() {
		return colunasDoIndice;
	}

	public void setColunasDoIndice(List<String> colunasDoIndice) {
		this.colunasDoIndice = colunasDoIndice;
	}
}
