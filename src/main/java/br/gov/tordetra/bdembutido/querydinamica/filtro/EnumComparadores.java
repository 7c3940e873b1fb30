/*
 * Comparison operators a filter condition can apply to its field.
 */
package br.gov.tordetra.bdembutido.querydinamica.filtro;

public enum EnumComparadores {
	IGUAL, DIFERENTE, MAIOR, MAIORIGUAL, MENOR, MENORIGUAL, LIKE, NOTLIKE, NULO, NAONULO, IN, NOTIN, ENTRE
}
