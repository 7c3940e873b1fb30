/*
 * Guice module that binds the MySQL implementations of the session manager, server manager,
 * connection URL generator and both SQL generators, plus the caller's connection settings as a
 * named instance.
 */
package br.gov.tordetra.bdembutido.mysql;

import br.gov.tordetra.bdembutido.conexao.IGeradorStringConexao;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.gerente.IGerenteBancoEmbutido;
import br.gov.tordetra.bdembutido.gerente.sessao.GerenteSessao;
import br.gov.tordetra.bdembutido.gerente.sessao.IGerenteSessao;
import br.gov.tordetra.bdembutido.mysql.conexao.GeradorStringConexaoMysql;
import br.gov.tordetra.bdembutido.mysql.gerente.GerenteBancoMysql;
import br.gov.tordetra.bdembutido.mysql.querydinamica.geradorsql.GeradorSqlEstruturalMysql;
import br.gov.tordetra.bdembutido.mysql.querydinamica.geradorsql.GeradorSqlMysql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSqlEstrutural;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;
import com.google.inject.name.Names;

/**
 * Módulo Guice do back end MySQL, com as configurações de conexão da aplicação.
 */
public class ModuloMysql extends AbstractModule {

	private ConfiguracoesConexao configuracoesConexao;

	/**
	 * This settings object itself is bound, so later changes to it are seen by the session manager
	 * the next time it opens a connection.
	 */
	public ModuloMysql(ConfiguracoesConexao configuracoesConexao) {
		this.configuracoesConexao = configuracoesConexao;
	}

	@Override
	protected void configure() {
		// The name must match the @Named("ConfiguracoesConexao") on GerenteSessao's constructor,
		// or Guice cannot inject it.
		bind(ConfiguracoesConexao.class).annotatedWith(Names.named("ConfiguracoesConexao")).toInstance(configuracoesConexao);
		// Singleton scope makes every injection share one GerenteSessao, and therefore one cached
		// session.
		bind(IGerenteSessao.class).to(GerenteSessao.class).in(Singleton.class);
		bind(IGerenteBancoEmbutido.class).to(GerenteBancoMysql.class).in(Singleton.class);
		bind(IGeradorStringConexao.class).to(GeradorStringConexaoMysql.class);
		bind(IGeradorSql.class).to(GeradorSqlMysql.class);
		bind(IGeradorSqlEstrutural.class).to(GeradorSqlEstruturalMysql.class);
	}
}
