/*
 * Supplies the current database session, failing with ExcecaoBanco.
 */
package br.gov.tordetra.bdembutido.gerente.sessao;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;

public interface IGerenteSessao {

	Sessao getSessao() throws ExcecaoBanco;

}
