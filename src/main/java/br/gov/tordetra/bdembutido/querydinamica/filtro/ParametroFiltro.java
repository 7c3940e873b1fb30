package br.gov.tordetra.bdembutido.querydinamica.filtro;

import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;

/**
 * Condição de um filtro: campo, valor e comparador. Para IN e NOTIN o valor é a lista de
 * valores; para ENTRE, a lista com os dois limites.
 */
public class ParametroFiltro {

	private String id;
	private Object valor;
	private EnumComparadores comparador;
	private EnumTiposDeCampo tipoDoCampo;
	/**
	 * Both type fields stay null unless set, because the constructor only takes id, valor and
	 * comparador.
	 */
	private EnumTiposDeCampo tipoParaFazerCast;

	public ParametroFiltro(String id, Object valor, EnumComparadores comparador) {
		this.id = id;
		// Declared as Object because, depending on the comparator, it holds either a single value
		// or a list.
		this.valor = valor;
		this.comparador = comparador;
	}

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

	public EnumComparadores getComparador() {
		return comparador;
	}

	public void setComparador(EnumComparadores comparador) {
		this.comparador = comparador;
	}

	public EnumTiposDeCampo getTipoDoCampo() {
		return tipoDoCampo;
	}

	public void setTipoDoCampo(EnumTiposDeCampo tipoDoCampo) {
		this.tipoDoCampo = tipoDoCampo;
	}

	public EnumTiposDeCampo getTipoParaFazerCast() {
		return tipoParaFazerCast;
	}

	public void setTipoParaFazerCast(EnumTiposDeCampo tipoParaFazerCast) {
		this.tipoParaFazerCast = tipoParaFazerCast;
	}
}
