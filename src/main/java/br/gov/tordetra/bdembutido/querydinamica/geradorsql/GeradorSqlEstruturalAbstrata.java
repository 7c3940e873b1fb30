/*
 * Base for DDL generators with the shared parameter checks: index creation needs a non-blank table
 * name and a non-empty index list, and table creation a non-blank name and a non-empty column
 * list; failures throw ExcecaoParametroMalFormado.
 */
package br.gov.tordetra.bdembutido.querydinamica.geradorsql;

import br.gov.tordetra.bdembutido.excecao.ExcecaoParametroMalFormado;

/**
 * Partes comuns aos geradores de SQL estrutural.
 */
public abstract class GeradorSqlEstruturalAbstrata implements IGeradorSqlEstrutural {

	protected void verificarParametrosCriarIndices(IProvedorDeParametrosEstruturais parametros) {
		verificarNomeTabela(parametros);
		if (parametros.getParametrosIndices() == null || parametros.getParametrosIndices().isEmpty()) {
			throw new ExcecaoParametroMalFormado();
		}
	}

	protected void verificarParametroscriarTabela(IProvedorDeParametrosEstruturais parametros) {
		verificarNomeTabela(parametros);
		if (parametros.getParametrosColunas() == null || parametros.getParametrosColunas().isEmpty()) {
			throw new ExcecaoParametroMalFormado();
		}
	}

	private void verificarNomeTabela(IProvedorDeParametrosEstruturais parametros) {
		// A name made only of whitespace is rejected just like a null one.
		if (parametros.getNomeTabela() == null || parametros.getNomeTabela().trim().isEmpty()) {
			throw new ExcecaoParametroMalFormado();
		}
	}
}
