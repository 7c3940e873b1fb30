/*
 * Holds the ordered column names that form a table's primary key; the list is null until set.
 */
package br.gov.tordetra.bdembutido.querydinamica.criacaotabela;

import java.util.List;

public class ParametrosChavePrimaria {

	private List<String> colunasDaChavePrimaria;

	public List<String> getColunasDaChavePrimaria() {
		return colunasDaChavePrimaria;
	}

	public void setColunasDaChavePrimaria(List<String> colunasDaChavePrimaria) {
		this.colunasDaChavePrimaria = colunasDaChavePrimaria;
	}
}
