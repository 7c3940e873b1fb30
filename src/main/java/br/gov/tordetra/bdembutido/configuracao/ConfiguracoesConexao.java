/*
 * Holds connection settings in an EnumMap keyed by the enum constants, storing any object per key;
 * a later set on the same key replaces the earlier value.
 */
package br.gov.tordetra.bdembutido.configuracao;

import java.util.EnumMap;
import java.util.Map;

/**
 * Configurações da conexão com o banco embutido, guardadas por chave.
 */
public class ConfiguracoesConexao {

	public enum EnumConfiguracaoConexao {
		CONFIGURACAO_PORTA,
		CONFIGURACAO_USUARIO,
		CONFIGURACAO_SENHA,
		CONFIGURACAO_NOME_BANCO,
		CONFIGURACAO_STRING_CONEXAO_OUTROS,
		CONFIGURACAO_CAMINHO_CONFIGURACOES_SGBD,
		CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD
	}

	private Map<EnumConfiguracaoConexao, Object> configuracoes = new EnumMap<EnumConfiguracaoConexao, Object>(EnumConfiguracaoConexao.class);

	public String getConfiguracao(EnumConfiguracaoConexao configuracao) {
		Object valor = configuracoes.get(configuracao);
		// A missing key yields null; any other value comes back through toString, so a port stored
		// as the Integer 3306 is read as "3306".
		return valor == null ? null : valor.toString();
	}

	public Object getConfiguracaoObject(EnumConfiguracaoConexao configuracao) {
		return configuracoes.get(configuracao);
	}

	public void setConfiguracao(EnumConfiguracaoConexao configuracao, Object valor) {
		configuracoes.put(configuracao, valor);
	}
}
