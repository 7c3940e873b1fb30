/*
 * Manages an embedded MySQL server and its databases under the IGerenteBancoEmbutido contract.
 * Starting and stopping read user, password, port and pipe settings from the injected
 * ConfiguracoesConexao and delegate to InicializacaoMysql. A start records the port actually used
 * and sets an active flag that a stop clears. Database, table and column operations send SQL
 * through the current session from IGerenteSessao. Schema operations and schema-qualified lookups
 * throw instead of running.
 */
package br.gov.tordetra.bdembutido.mysql.gerente;

import br.gov.tordetra.bdembutido.conexao.excecao.ExcecaoBanco;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao;
import br.gov.tordetra.bdembutido.configuracao.ConfiguracoesConexao.EnumConfiguracaoConexao;
import br.gov.tordetra.bdembutido.excecao.ExcecaoMetodoNaoImplementado;
import br.gov.tordetra.bdembutido.gerente.IGerenteBancoEmbutido;
import br.gov.tordetra.bdembutido.gerente.sessao.IGerenteSessao;
import br.gov.tordetra.bdembutido.mensagem.MensagensBDEmbutido;
import br.gov.tordetra.bdembutido.mysql.configuracoes.ConfiguracoesBanco;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.criacaotabela.ParametrosColuna;
import br.gov.tordetra.comum.bd.util.BdUtil;
import br.gov.tordetra.comum.excecao.ExcecaoExecutarComandoSO;
import br.gov.tordetra.comum.util.UtilResources;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 
 * Implementação do gerenciador de Banco Mysql
 * 
 */
public class GerenteBancoMysql implements IGerenteBancoEmbutido {
	
	/**
	 * Set to true only after InicializacaoMysql starts the server, and to false only after a stop
	 * returns normally. A failed start or stop leaves it unchanged.
	 */
	private boolean sgbdAtivo = false;
	private IGerenteSessao gerenteSessao;
	private ConfiguracoesConexao configConexao;
	/**
	 * Holds the port returned by iniciarServidorMySql. It stays 0 until a start succeeds, which
	 * makes encerrarSGBD() fall back to the configured port.
	 */
	private int portaBanco;
	
	@Inject
	public GerenteBancoMysql(
			IGerenteSessao gerenteSessao, 
			@Named("ConfiguracoesConexao") ConfiguracoesConexao configuracoesConexao){
		this.gerenteSessao = gerenteSessao;
		this.configConexao = configuracoesConexao;
	}
	
	public void iniciarSGBDComPortaPadrao() throws ExcecaoBanco {
		
		// The configured port must be a decimal integer string. Otherwise a NumberFormatException
		// escapes instead of an ExcecaoBanco.
		int porta = Integer
				.parseInt(configConexao.getConfiguracao(
						EnumConfiguracaoConexao.CONFIGURACAO_PORTA));

		iniciarSGBDComPorta(porta);
	}

	/**
	 * Loads a properties resource found through UtilResources and converts it into "--key=value"
	 * server options. An I/O failure is rethrown unchecked, and iniciarSGBDComPorta then wraps it
	 * in an ExcecaoBanco.
	 */
	protected String[] getParametrosInicializacaoServidorMysql(String caminhoArquivoParametros) {
		
		try {
			Properties p = new Properties();
			try (InputStream arqConfig = UtilResources.getInputStream(caminhoArquivoParametros)) {
				p.load(arqConfig);
			}
			return ConfiguracoesBanco.obterConfiguracoesBancoString(p);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		
	}
	
	public void iniciarSGBDComPorta(int porta) throws ExcecaoBanco {
		try {
			
			// If the driver class is absent, the ClassNotFoundException is wrapped like any other
			// startup failure.
			Class.forName("com.mysql.jdbc.Driver"); //$NON-NLS-1$
			String usuario = configConexao
					.getConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_USUARIO);
			String senha = configConexao
					.getConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_SENHA);
			String caminhoArquivoParametrosInicializacao = configConexao.getConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_CAMINHO_CONFIGURACOES_SGBD);
			Properties propsConfiguracoes = (Properties) configConexao.getConfiguracaoObject(EnumConfiguracaoConexao.CONFIGURACAO_PROPERTIES_CONFIGURACOES_SGBD);
			
			// Options supplied as a Properties object take precedence, and the parameter file is
			// read only when none is set.
			String parametrosInicializacao[] = propsConfiguracoes == null ? 
					getParametrosInicializacaoServidorMysql(caminhoArquivoParametrosInicializacao) :
					ConfiguracoesBanco.obterConfiguracoesBancoString(propsConfiguracoes); 

			String pipe = configConexao
			.getConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_STRING_CONEXAO_OUTROS);
			
			// The connection-string suffix is resolved through recuperaPipeEmUso. Shutdown does
			// the same, so both calls pass the pipe it returns.
			pipe = InicializacaoMysql.recuperaPipeEmUso(pipe);

			// The returned port, not the requested one, is stored, and encerrarSGBD() and
			// getPortaBanco() later use it.
			portaBanco = InicializacaoMysql.iniciarServidorMySql(usuario, senha, porta, pipe, parametrosInicializacao);
			sgbdAtivo = true;
		} catch (Exception e) {
			// Any failure, checked or unchecked, becomes an ExcecaoBanco and leaves sgbdAtivo and
			// portaBanco unchanged.
			throw new ExcecaoBanco(MensagensBDEmbutido.MSG_INT_ERRO_AO_INICIAR_BANCO, e);
		}
	}

	public void encerrarSGBD() throws ExcecaoBanco {
		
		// Stops the server at the port saved by iniciarSGBDComPorta, or at the configured port
		// when this manager started none.
		String porta = configConexao.getConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_PORTA);
		encerrarSGBD(portaBanco > 0 ? portaBanco : Integer.parseInt(porta));
	}

	public void encerrarSGBD(int porta) throws ExcecaoBanco {

		String usuario = configConexao
				.getConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_USUARIO);

		String senha = configConexao
				.getConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_SENHA);
		
		String pipe = configConexao
				.getConfiguracao(EnumConfiguracaoConexao.CONFIGURACAO_STRING_CONEXAO_OUTROS);
		
		pipe = InicializacaoMysql.recuperaPipeEmUso(pipe);

		try {
			// Only command failures are converted here. sgbdAtivo becomes false only when this
			// call returns normally.
			InicializacaoMysql.encerrarServidorBD(usuario, senha, porta, pipe);
		} catch (ExcecaoExecutarComandoSO e) {
			throw new ExcecaoBanco("Não foi possível encerrar o banco de dados", e);
		}
		sgbdAtivo = false;
		
	}


	public boolean isSGBDAtivo() throws ExcecaoBanco{
		return sgbdAtivo;
	}


	/**
	 * Returns 0 until a start has succeeded.
	 */
	public int getPortaBanco() throws ExcecaoBanco {
		return this.portaBanco;
	}


	public void criarBanco(String nomeBanco) throws ExcecaoBanco {
		criarBanco(nomeBanco, null, null);
	}


	public void criarBanco(String nomeBanco, String usuario, String senha)throws ExcecaoBanco {
		criarBanco(nomeBanco, usuario, senha, false);
	}


	public void criarBanco(String nomeBanco, String usuario, String senha,	boolean dataEncryption) throws ExcecaoBanco {
		// The name is backtick-quoted, so my`db is sent as `my``db`. Without IF NOT EXISTS, the
		// server rejects a database that already exists.
		gerenteSessao.getSessao().executarSql("CREATE DATABASE " + citarIdentificador(nomeBanco) + ";", false, false);
	}


	public void apagarBanco(String nomeBanco) throws ExcecaoBanco {
		// Without IF EXISTS, the server reports an error for a database that does not exist.
		gerenteSessao.getSessao().executarSql("DROP DATABASE " + citarIdentificador(nomeBanco), false, false);
	}


	public void criarSchema(String nomeSchema) throws ExcecaoBanco {
		throw new ExcecaoMetodoNaoImplementado("Criação de Schema não implementado no mysql.");
	}
	

	public void apagarSchema(String nomeSchema) throws ExcecaoBanco {
		throw new ExcecaoMetodoNaoImplementado("Apagar Schema não implementado no mysql.");
	}


	public List<String> getTabelas() throws ExcecaoBanco {
		// Without FROM, SHOW TABLES lists the session's current default database, with each table
		// name in column 1.
		ResultSet rs = gerenteSessao.getSessao().executarSql("SHOW TABLES;", false, false);
		return BdUtil.resultSetToStringList(rs, 1);
	}
		
	public List<String> getTabelas(String nomeSchema) throws ExcecaoBanco {
		throw new ExcecaoMetodoNaoImplementado("Get Tabelas não implementado no mysql.");
	}


	public List<String> getBancos() throws ExcecaoBanco {
		// Only the databases visible to the session's user are listed.
		ResultSet rs = gerenteSessao.getSessao().executarSql("SHOW DATABASES", false, false);
		return BdUtil.resultSetToStringList(rs, 1);
	}
	
	public List<String> getSchemas() throws ExcecaoBanco {
		// Unlike the other schema calls, this throws a plain RuntimeException rather than
		// ExcecaoMetodoNaoImplementado.
		throw new RuntimeException("Get Schemas não implementado no mysql.");
	}


	public List<ParametrosColuna> getColunas(String nomeTabela)throws ExcecaoBanco {
		ResultSet rs = gerenteSessao.getSessao().executarSql("SHOW COLUMNS FROM " + citarIdentificador(nomeTabela) + ";", false, false);
		List<ParametrosColuna> listaColunas = new ArrayList<ParametrosColuna>();
		// Fecha o ResultSet e o seu Statement; a conexão é a da sessão, que segue aberta
		try (rs) {
			while (rs.next()) {
				ParametrosColuna coluna = new ParametrosColuna();
				coluna.setNomeColuna(rs.getString(1));
				// Splitting on parentheses turns decimal(10,2) into ["decimal", "10,2"] and
				// varchar(255) into ["varchar", "255"], while text stays a single element with no
				// size.
				String[] tipoETamanho = rs.getString(2).split("(\\(|\\))");
				String tipo = tipoETamanho[0].toUpperCase();
				String tamanho = null;
				if (tipoETamanho.length > 1) {
					tamanho = tipoETamanho[1];
				}
				// The upper-cased type name must match an EnumTiposDeCampo constant exactly.
				// Otherwise valueOf throws an IllegalArgumentException, which escapes the
				// SQLException handler.
				coluna.setTipoDoCampo(EnumTiposDeCampo.valueOf(tipo));
				if (tamanho != null) {
					// For decimal(10,2) the size is 10 and the scale is 2; for varchar(255) only
					// the size, 255, is set.
					if (tamanho.contains(",")) {
						String[] tamanhoInteiroEDecimal = tamanho.split(",");
						coluna.setTamanho(Long.parseLong(tamanhoInteiroEDecimal[0]));
						coluna.setEscala(Long.parseLong(tamanhoInteiroEDecimal[1]));
					} else
						coluna.setTamanho(Long.parseLong(tamanho));
				}
				// Column 3 is the Null column of SHOW COLUMNS, and any value other than YES marks
				// the column NOT NULL.
				coluna.setNotNull(!(rs.getString(3).equalsIgnoreCase("YES")));
				listaColunas.add(coluna);
			}
		}
		catch (SQLException e) {
			throw new ExcecaoBanco(MensagensBDEmbutido.MSG_INT_ERRO_EXECUTAR_SQL, e);
		}
		return listaColunas;
	}


	public List<ParametrosColuna> getColunas(String nomeSchema,	String nomeTabela) {
		throw new RuntimeException("Get Schemas não implementado no mysql.");
	}

	/**
	 * Wraps a name in backticks and doubles any inner backticks, so the name stays a single
	 * identifier in the SQL built here.
	 */
	private static String citarIdentificador(String nome) {
		return "`" + nome.replace("`", "``") + "`";
	}
	
	
	
}
