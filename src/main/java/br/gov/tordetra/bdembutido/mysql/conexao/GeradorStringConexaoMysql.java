package br.gov.tordetra.bdembutido.mysql.conexao;

import br.gov.tordetra.bdembutido.conexao.IGeradorStringConexao;

public class GeradorStringConexaoMysql implements IGeradorStringConexao {
	
	public String getStringConexao(String host,
			String nomeBanco,
			String portaBanco,
			String outros) {
		// With outros set, a port that parses to zero or less is left out of the URL; a
		// non-numeric port throws NumberFormatException.
		if ( outros != null ) {
			String configPortaBanco = (Integer.parseInt(portaBanco) > 0 ? ":" + portaBanco : "");
			return ( "jdbc:mysql://" + host + configPortaBanco + "/" + nomeBanco + outros );
		} else {
			// Without outros the port is always written, even if zero or negative.
			return ( "jdbc:mysql://" + host + ":" + portaBanco + "/" + nomeBanco );
		}
	}

}
