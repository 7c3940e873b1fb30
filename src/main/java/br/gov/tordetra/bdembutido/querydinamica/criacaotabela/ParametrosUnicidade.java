/*
 * Holds the column names of one unique constraint; null until set.
 */
package br.gov.tordetra.bdembutido.querydinamica.criacaotabela;

import java.util.List;

public class ParametrosUnicidade {

	private List<String> colunasUnique;

	public List<String> getColunasUnique() {
		return colunasUnique;
	}

	public void setColunasUnique(List<String> colunasUnique) {
		this.colunasUnique = colunasUnique;
	}
}
