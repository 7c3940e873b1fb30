/*
 * Mutable bean describing one table column: name, type, size, scale, and the not-null and
 * auto-increment flags. It serves both as input for table definitions and as the element type of
 * column listings.
 */
package br.gov.tordetra.bdembutido.querydinamica.criacaotabela;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;

/**
 * Definição de uma coluna de tabela.
 */
public class ParametrosColuna {

	private String nomeColuna;
	private EnumTiposDeCampo tipoDoCampo;
	/**
	 * Size and scale default to 0 when never set, and both flags default to false.
	 */
	private long tamanho;
	private long escala;
	private boolean notNull;
	private boolean autoIncrement;

	public String getNomeColuna() {
		return nomeColuna;
	}

	public void setNomeColuna(String nomeColuna) {
		this.nomeColuna = nomeColuna;
	}

	public EnumTiposDeCampo getTipoDoCampo() {
		return tipoDoCampo;
	}

	public void setTipoDoCampo(EnumTiposDeCampo tipoDoCampo) {
		this.tipoDoCampo = tipoDoCampo;
	}

	public long getTamanho() {
		return tamanho;
	}

	public void setTamanho(long tamanho) {
		this.tamanho = tamanho;
	}

	public long getEscala() {
		return escala;
	}

	public void setEscala(long escala) {
		this.escala = escala;
	}

	public boolean isNotNull() {
		return notNull;
	}

	public void setNotNull(boolean notNull) {
		this.notNull = notNull;
	}

	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	public void setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}
}
