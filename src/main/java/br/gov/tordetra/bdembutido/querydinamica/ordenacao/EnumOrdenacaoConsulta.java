/*
 * Sort directions for query ordering, ascending or descending.
 */
package br.gov.tordetra.bdembutido.querydinamica.ordenacao;

public enum EnumOrdenacaoConsulta {
	ASCENDENTE, DESCENDENTE
}
