/*
 * Base for DML generators that builds a plain SELECT ... FROM and validates parameters before
 * insert, update and delete generation. Insert and update require a non-blank table and at least
 * one field; delete requires only the table. Failed checks throw ExcecaoParametroMalFormado.
 */
package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

import br.gov.tordetra.bdembutido.excecao.ExcecaoParametroMalFormado;
import br.gov.tordetra.bdembutido.querydinamica.campo.ParametroColunaValorTipo;

/**
 * Partes comuns aos geradores de SQL de manipulação de dados.
 */
public abstract class GeradorSqlAbstrata implements IGeradorSql {

	/**
	 * SELECT dos campos informados, separados por vírgula, ou de todos (*) quando não há campos.
	 */
	protected String getSqlSelectSimples(IProvedorDeParametros parametros) {
		StringBuilder str = new StringBuilder("SELECT ");
		if (parametros.getCampos() == null || parametros.getCampos().isEmpty()) {
			str.append("*");
		} else {
			for (ParametroColunaValorTipo campo : parametros.getCampos()) {
				str.append(campo.getId()).append(", ");
			}
			// Drops the trailing ", " left by the loop: fields id and nome give "SELECT id, nome"
			// before FROM is appended.
			str.delete(str.length() - 2, str.length());
		}
		return str.append(" FROM ").append(parametros.getTabela()).toString();
	}

	protected void verificarParametrosInserirObjeto(IProvedorDeParametros parametros) {
		verificarTabela(parametros);
		verificarCampos(parametros);
	}

	protected void verificarParametrosAtualizarObjeto(IProvedorDeParametros parametros) {
		verificarTabela(parametros);
		verificarCampos(parametros);
	}

	protected void verificarParametrosDeleteObjeto(IProvedorDeParametros parametros) {
		verificarTabela(parametros);
	}

	private void verificarTabela(IProvedorDeParametros parametros) {
		// trim makes a table name made only of spaces count as missing.
		if (parametros.getTabela() == null || parametros.getTabela().trim().isEmpty()) {
			throw new ExcecaoParametroMalFormado();
		}
	}

	private void verificarCampos(IProvedorDeParametros parametros) {
		if (parametros.getCampos() == null || parametros.getCampos().isEmpty()) {
			throw new ExcecaoParametroMalFormado();
		}
	}
}
