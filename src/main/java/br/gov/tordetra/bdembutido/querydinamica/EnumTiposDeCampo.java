package br.gov.tordetra.bdembutido.querydinamica;

/**
 * Used for column definitions, for filters and for values of insert and update.
 */
public enum EnumTiposDeCampo {
	INTEGER, BIGINT, SMALLINT, REAL, DOUBLE, DECIMAL, BOOLEAN, DATE, TIME, TIMESTAMP, VARCHAR, CHAR, CLOB
}
