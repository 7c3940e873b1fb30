/*
 * Mutable bean for one column in a data command: its name, value, type and an auto-increment flag,
 * each unset until its setter is called.
 */
package br.gov.tordetra.bdembutido.querydinamica.campo;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;

/**
 * Coluna de um comando de inserção ou atualização, com o valor e o tipo.
 */
public class ParametroColunaValorTipo {

	/**
	 * Written as-is into generated SQL, as in the SELECT column list.
	 */
	private String id;
	private Object valor;
	private EnumTiposDeCampo tipoDoCampo;
	private boolean autoIncrement;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Object getValor() {
		return valor;
	}

	public void setValor(Object valor) {
		this.valor = valor;
	}

	public EnumTiposDeCampo getTipoDoCampo() {
		return tipoDoCampo;
	}

	public void setTipoDoCampo(EnumTiposDeCampo tipoDoCampo) {
		this.tipoDoCampo = tipoDoCampo;
	}

	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	public void setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}
}
