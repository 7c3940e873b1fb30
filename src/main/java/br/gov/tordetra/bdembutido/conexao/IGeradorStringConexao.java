package br.gov.tordetra.bdembutido.conexao;

/**
 * Monta a URL JDBC de conexão com o banco de dados.
 */
public interface IGeradorStringConexao {

	/**
	 * GerenteSessao always passes "localhost" and never a null nomeBanco; portaBanco and outros
	 * may be null.
	 */
	String getStringConexao(String host, String nomeBanco, String portaBanco, String outros);

}
