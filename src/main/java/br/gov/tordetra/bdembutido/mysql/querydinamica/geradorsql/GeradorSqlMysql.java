/*
 * Builds MySQL statement text for update, delete, insert, select, row count, bulk load and
 * pagination from what an IProvedorDeParametros supplies. Each statement method appends fragments
 * to a StringBuilder. Column names are wrapped in backticks, with embedded backticks doubled.
 * Values are written as literals through getValor, or as "?" placeholders when isGerarSqlPreparado
 * is set. Filters pass through getFiltro, which joins the conditions built by getComparador with
 * AND under a WHERE or HAVING keyword. getComparador hands IN lists and BETWEEN ranges to their
 * own helpers.
 */
package br.gov.tordetra.bdembutido.mysql.querydinamica.geradorsql;

import br.gov.tordetra.bdembutido.excecao.ExcecaoParametroMalFormado;
import br.gov.tordetra.bdembutido.querydinamica.EnumTiposDeCampo;
import br.gov.tordetra.bdembutido.querydinamica.campo.ParametroColunaValorTipo;
import br.gov.tordetra.bdembutido.querydinamica.filtro.EnumComparadores;
import br.gov.tordetra.bdembutido.querydinamica.filtro.ParametroFiltro;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.GeradorSqlAbstrata;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IGeradorSql;
import br.gov.tordetra.bdembutido.querydinamica.geradorsql.IProvedorDeParametros;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.EnumOrdenacaoConsulta;
import br.gov.tordetra.bdembutido.querydinamica.ordenacao.ParametrosOrdenacao;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

public class GeradorSqlMysql extends GeradorSqlAbstrata implements IGeradorSql
{
    /**
     * Field separator written into the LOAD DATA statement of getSqlInserirEmLote; it is declared
     * as Object, and String.format renders it through its string form.
     */
    private static final Object  DELIMITADOR    = "|";

	@Override
	public String getSqlAtualizarObjeto(IProvedorDeParametros parametros)
	{
		// The superclass check runs before any text is built, so a rejected parameter set never
		// reaches the builder.
		verificarParametrosAtualizarObjeto(parametros);
		StringBuilder str = new StringBuilder("UPDATE ");
		str.ensureCapacity(300);

		str.append(parametros.getTabela());
		str.append(" SET ");

		int size = parametros.getCampos().size();
		for (int i = 0; i < size; i++)
		{
			str.append("`");
			str.append(escaparIdentificador(parametros.getCampos().get(i).getId()));
			str.append("`");
			str.append(" = ");
			// In prepared mode each column gets one "?" in getCampos order, followed by the WHERE
			// placeholders, so values must be bound in that same sequence.
			str.append(parametros.isGerarSqlPreparado()?"?":getValorCampo(parametros.getCampos().get(i)));
			str.append(", ");
		}
		// Drops the trailing ", " left by the loop, e.g. "SET `a` = 1, `b` = 2, " becomes "SET `a`
		// = 1, `b` = 2".
		str.delete(str.length() - 2, str.length());
		// With a null or empty filter list this appends nothing, so the statement has no WHERE
		// clause and applies to every row of the table.
		str.append(getFiltroWhere(parametros.getFiltros(), parametros.isGerarSqlPreparado()));

		return str.toString();
	}

	@Override
	public String getSqlDeleteObjeto(IProvedorDeParametros parametros)
	{
		verificarParametrosDeleteObjeto(parametros);
		StringBuilder str = new StringBuilder("DELETE FROM ");
		str.ensureCapacity(300);

		str.append(parametros.getTabela());

		// As in the update, an empty filter list yields no WHERE clause, so every row is deleted.
		str.append(getFiltroWhere(parametros.getFiltros(), parametros.isGerarSqlPreparado()));
		return str.toString();
	}

	@Override
	public String getSqlInserirObjeto(IProvedorDeParametros parametros)
	{
		verificarParametrosInserirObjeto(parametros);
		StringBuilder str = new StringBuilder("INSERT INTO ");
		str.ensureCapacity(300);

		str.append(parametros.getTabela());
		str.append(" (");

		int size = parametros.getCampos().size();
		for (int i = 0; i < size; i++)
		{
			// Auto-increment columns are skipped here and in the VALUES loop alike, so the column
			// list and the value list stay aligned and the database fills those columns itself.
			if (!parametros.getCampos().get(i).isAutoIncrement())
			{
				str.append("`");
				str.append(escaparIdentificador(parametros.getCampos().get(i).getId()));
				str.append("`");
				str.append(", ");
			}
		}
		str.delete(str.length() - 2, str.length());
		str.append(") ");

		str.append("VALUES (");
		for (int i = 0; i < size; i++)
		{
			if (!parametros.getCampos().get(i).isAutoIncrement())
			{
				// Prepared mode writes one placeholder per non-auto-increment column, in the same
				// order as the column list.
				str.append(parametros.isGerarSqlPreparado()?"? ":getValorCampo(parametros.getCampos().get(i)));
				str.append(", ");
			}
		}
		str.delete(str.length() - 2, str.length());
		str.append(")");

		return str.toString();
	}

	@Override
	public String getSqlSelecionarObjetos(IProvedorDeParametros parametros)
	{
		// Starts from the superclass's plain SELECT, then appends clauses in the order SQL
		// requires: WHERE, GROUP BY, HAVING, ORDER BY.
		StringBuilder str = new StringBuilder(getSqlSelectSimples(parametros));
		str.ensureCapacity(300);

		str.append(getFiltroWhere(parametros.getFiltros(), parametros.isGerarSqlPreparado()));

		if (parametros.getParametrosFuncaoAgrupamento() != null && !parametros.getParametrosFuncaoAgrupamento().isEmpty())
			insertSqlGroupBy(parametros, str);

		// No guard is needed here: getFiltro returns an empty builder for a null or empty HAVING
		// list.
		str.append(getFiltroHaving(parametros.getParametrosHaving(), parametros.isGerarSqlPreparado()));

		if (parametros.getParametrosOrdenacaoConsulta() != null && !parametros.getParametrosOrdenacaoConsulta().isEmpty())
			insertSqlOrderBy(parametros, str);

		return str.toString();
	}

	/**
	 * Entries are appended as they stand, with no backticks, so they may be expressions; the list
	 * must be non-empty because get(0) is read first, which the caller checks.
	 */
	private void insertSqlGroupBy(IProvedorDeParametros parametros, StringBuilder str)
	{
		str.append(" GROUP BY ");
		str.append(parametros.getParametrosFuncaoAgrupamento().get(0));
		int size = parametros.getParametrosFuncaoAgrupamento().size();
		for (int i = 1; i < size; i++)
		{
			str.append(", ");
			str.append(parametros.getParametrosFuncaoAgrupamento().get(i));
		}
	}

	/**
	 * Each entry is followed by ASC, DESC, or nothing when its ordering is null. For example,
	 * (nome, ASCENDENTE) and (idade, null) give " ORDER BY nome ASC, idade".
	 */
	private void insertSqlOrderBy(IProvedorDeParametros parametros, StringBuilder str)
	{
		str.append(" ORDER BY ");
		str.append(parametros.getParametrosOrdenacaoConsulta().get(0).getParametroFuncaoOrdenacao());
		EnumOrdenacaoConsulta ordem = parametros.getParametrosOrdenacaoConsulta().get(0).getOrdenacao();
		if (ordem != null)
			str.append(ordem == EnumOrdenacaoConsulta.ASCENDENTE ? " ASC" : " DESC");
		int size = parametros.getParametrosOrdenacaoConsulta().size();
		for (int i = 1; i < size; i++)
		{
			str.append(", ");
			str.append(parametros.getParametrosOrdenacaoConsulta().get(i).getParametroFuncaoOrdenacao());
			ordem = parametros.getParametrosOrdenacaoConsulta().get(i).getOrdenacao();
			if (ordem != null)
				str.append(ordem == EnumOrdenacaoConsulta.ASCENDENTE ? " ASC" : " DESC");
		}
	}

	private StringBuilder getFiltroWhere(List<ParametroFiltro> filtro, boolean isGerarSqlPreparado)
	{
		return getFiltro(" WHERE ", filtro, isGerarSqlPreparado);
	}

	private StringBuilder getFiltroHaving(List<ParametroFiltro> filtro, boolean isGerarSqlPreparado)
	{
		return getFiltro(" HAVING ", filtro, isGerarSqlPreparado);
	}

    /**
     * Shared by WHERE and HAVING, and joins conditions only with AND. For example, the filters a =
     * 1 and b > 2 give " WHERE `a` = 1 AND `b` > 2".
     */
    private StringBuilder getFiltro(String whereHaving, List<ParametroFiltro> filtro, boolean isGerarSqlPreparado)
    {
        if (filtro != null && !filtro.isEmpty())
        {
            StringBuilder filtroStr = new StringBuilder(whereHaving);
            filtroStr.ensureCapacity(300);
            filtroStr.append(getComparador(filtro.get(0), isGerarSqlPreparado));
            for (int i = 1; i < filtro.size(); i++)
            {
                filtroStr.append(" AND ");
                filtroStr.append(getComparador(filtro.get(i), isGerarSqlPreparado));
            }
            return filtroStr;
        }
        else
        {
            return new StringBuilder();
        }
    }

	private StringBuilder getComparador(ParametroFiltro filtro, boolean isGerarSqlPreparado)
	{
	    StringBuilder str = new StringBuilder(300);
	    // When a cast type is set, the column is wrapped in CAST(... AS type), and getValorFiltro
	    // also formats the literal by that cast type.
	    if(filtro.getTipoParaFazerCast() != null)
		{
		    str.append("CAST(`");
		    str.append(escaparIdentificador(filtro.getId()));
		    str.append("` AS ");
		    str.append(filtro.getTipoParaFazerCast());
		    str.append(")");
		}
		else
		{
			str.append("`");
			str.append(escaparIdentificador(filtro.getId()));
			str.append("`");
		}

        // Simple operators break out to append a single value below. NULO and NAONULO return with
        // no value and use no placeholder. IN, NOTIN and ENTRE write their own value lists. Any
        // other comparator throws ExcecaoParametroMalFormado.
        switch(filtro.getComparador())
        {
            case IGUAL:
                str.append(" = ");
                break;
            case DIFERENTE:
                str.append(" <> ");
                break;
            case MAIOR:
                str.append(" > ");
                break;
            case MAIORIGUAL:
                str.append(" >= ");
                break;
            case MENOR:
                str.append(" < ");
                break;
            case MENORIGUAL:
                str.append(" <= ");
                break;
            case LIKE:
                str.append(" LIKE ");
                break;
            case NOTLIKE:
                str.append(" NOT LIKE ");
                break;
            case NULO:
                return str.append(" IS NULL");
            case NAONULO:
                return str.append(" IS NOT NULL");
            case IN:
            case NOTIN:
                geraClausulaIN(filtro, isGerarSqlPreparado, str);
                // The closing parenthesis goes here because geraClausulaIN opens it but leaves it
                // open.
                return str.append(")");
            case ENTRE:
                geraClausulaENTRE(filtro, isGerarSqlPreparado, str);
                return str;
            default:
                throw new ExcecaoParametroMalFormado();
        }

        return str.append(isGerarSqlPreparado?"?":getValorFiltro(filtro));
    }

    private void geraClausulaENTRE(ParametroFiltro filtro, boolean isGerarSqlPreparado, StringBuilder str)
    {
        // The value must be a List with at least two items, and only the first two are used. Each
        // item is wrapped in a temporary ParametroFiltro so getValorFiltro can format it. Prepared
        // mode uses two placeholders.
        List<Object> valores = (List<Object>) filtro.getValor();
        ParametroFiltro filtro0 = new ParametroFiltro(filtro.getId(), valores.get(0), filtro.getComparador());
        ParametroFiltro filtro1 = new ParametroFiltro(filtro.getId(), valores.get(1), filtro.getComparador());
        str.append(" BETWEEN ");
        str.append(isGerarSqlPreparado?"?":getValorFiltro(filtro0));
        str.append(" AND ");
        str.append(isGerarSqlPreparado?"?":getValorFiltro(filtro1));
    }

    private void geraClausulaIN(ParametroFiltro filtro, boolean isGerarSqlPreparado, StringBuilder str)
    {
        str.append(filtro.getComparador() == EnumComparadores.IN ? " IN (" : " NOT IN (");
        // The list needs at least one element. Prepared mode writes one "?" per element, e.g. [1,
        // 2, 3] gives " IN (?, ?, ?", and the caller adds ")".
        List<Object> valores = (List<Object>) filtro.getValor();
        ParametroFiltro filtroTemp = new ParametroFiltro(filtro.getId(), valores.get(0), filtro.getComparador());
        str.append(isGerarSqlPreparado?"?":getValorFiltro(filtroTemp));
        for(int i = 1; i < valores.size(); i++)
        {
            str.append(", ");
            filtroTemp = new ParametroFiltro(filtro.getId(), valores.get(i), filtro.getComparador());
            str.append(isGerarSqlPreparado?"?":getValorFiltro(filtroTemp));
        }
    }

	private StringBuilder getValorCampo(ParametroColunaValorTipo campo)
	{
		return getValor(campo.getTipoDoCampo(), campo.getValor());
	}

	private StringBuilder getValorFiltro(ParametroFiltro filtro)
	{
		// A cast type, when present, takes priority over the field type in choosing the literal
		// format.
		if(filtro.getTipoParaFazerCast() != null)
			return getValor(filtro.getTipoParaFazerCast(), filtro.getValor());
		else
			return getValor(filtro.getTipoDoCampo(), filtro.getValor());
	}
	
	private StringBuilder getValor(EnumTiposDeCampo tipo, Object valor)
	{
	    if(valor == null)
	        return new StringBuilder("NULL");

		// A null type, or a type not listed below, falls through to the quoted-text form.
		if(tipo != null)
        {
            switch (tipo)
            {
                case BIGINT:
                    return new StringBuilder(getNumero(valor));
                case BOOLEAN:
                    return new StringBuilder(getBooleano(valor));
                case DECIMAL:
                    return new StringBuilder(getNumero(valor));
                case DOUBLE:
                    return new StringBuilder(getNumero(valor));
                case INTEGER:
                    return new StringBuilder(getNumero(valor));
                case REAL:
                    return new StringBuilder(getNumero(valor));
                case SMALLINT:
                    return new StringBuilder(getNumero(valor));
                case DATE:
                    // DATE, TIME and TIMESTAMP need a java.util.Date value, and the cast fails
                    // otherwise. Converting through the java.sql types gives their toString
                    // formats: yyyy-mm-dd, hh:mm:ss, and yyyy-mm-dd hh:mm:ss.f.
                    return new StringBuilder("'").append(new Date(((java.util.Date) valor).getTime()).toString()).append("'");
                case TIME:
                    return new StringBuilder("'").append(new Time(((java.util.Date) valor).getTime()).toString()).append("'");
                case TIMESTAMP:
                    return new StringBuilder("'").append(new Timestamp(((java.util.Date) valor).getTime()).toString()).append("'");
            }
        }

		// Texto entre aspas simples, escapando barras invertidas e aspas
		StringBuilder str = new StringBuilder("'");
		// Backslashes are doubled before quotes, so O'Brien\x becomes 'O''Brien\\x'.
		str.append(valor.toString().replace("\\", "\\\\").replace("'", "''"));
		return str.append("'");
	}

	/**
	 * Numbers use their own toString. Anything else is trimmed, has its comma changed to a dot and
	 * is parsed as BigDecimal, so " 3,50 " gives "3.50" and "1E+3" gives "1000". Non-numeric text
	 * throws NumberFormatException.
	 */
	private static String getNumero(Object valor)
	{
		if (valor instanceof Number)
			return valor.toString().replace(",", ".");
		return new BigDecimal(valor.toString().trim().replace(",", ".")).toPlainString();
	}

	/**
	 * A Boolean, or the text "true" or "false" in any case, is returned as it stands. Other text
	 * goes through getNumero, so "1" gives "1", while "yes" throws NumberFormatException.
	 */
	private static String getBooleano(Object valor)
	{
		if (valor instanceof Boolean)
			return valor.toString();
		String texto = valor.toString().trim();
		if (texto.equalsIgnoreCase("true") || texto.equalsIgnoreCase("false"))
			return texto;
		return getNumero(texto);
	}

	/**
	 * Doubling backticks keeps a name such as a`b inside its surrounding backticks as a``b. A null
	 * id becomes "null" through String.valueOf.
	 */
	private static String escaparIdentificador(Object id)
	{
		return String.valueOf(id).replace("`", "``");
	}

	@Override
    public String getSqlCountDeUmaConsulta(String sqlSemCount)
    {
        // Conta as linhas da consulta como tabela derivada, sem o ORDER BY e o ";" finais; o texto
        // segue como veio, e GROUP BY ou subconsultas contam as linhas que a consulta devolve
        sqlSemCount = sqlSemCount.replaceAll( ";\\s*$", "" );
        // The match ignores case, and the last occurrence is cut together with everything after
        // it. For example, "SELECT * FROM t ORDER BY nome;" gives "SELECT COUNT(*) FROM (SELECT *
        // FROM t ) AS consulta".
        int posicaoInicialDoOrderBy = sqlSemCount.toUpperCase().lastIndexOf("ORDER BY");
        String sqlComCount = "SELECT COUNT(*) FROM (";
        
        if(posicaoInicialDoOrderBy != -1)
            sqlComCount += sqlSemCount.substring(0, posicaoInicialDoOrderBy);
        else
            sqlComCount += sqlSemCount;
        
        // MySQL requires every derived table to have an alias, hence "AS consulta".
        return sqlComCount + ") AS consulta";
    }

	@Override
    public String getSqlInserirEmLote(String nomeTabela, String nomeArquivo)
    {
		// The file name and table name are inserted as given. IGNORE skips rows that would
		// duplicate a unique key. Without LOCAL, the server reads the file from its own host.
		return String.format("load data infile '%s' ignore into table %s fields terminated by '%s'", nomeArquivo, nomeTabela, DELIMITADOR);
    }

	@Override
    public String getNullInsercaoEmLote()
    {
		// The Java literal is the two characters backslash and N, which LOAD DATA reads as NULL in
		// a field.
		return "\\N";
    }

    @Override
    public String getSqlSelecionarObjetosPaginado( String sqlSemPaginacao, long numPagina, long qtdeObjetosPorPagina ) 
    {
        // Pages start at zero: numPagina 2 with 10 per page gives " LIMIT 20 , 10;", which is rows
        // 21 to 30. A trailing semicolon is stripped first and then added again after LIMIT.
        return sqlSemPaginacao.replaceAll( ";\\s*$", "" ) + " LIMIT " + numPagina * qtdeObjetosPorPagina + " , "+qtdeObjetosPorPagina+";";
    }

    @Override
    public String getSqlSelecionarObjetosPaginadoPreparado( String sqlSemPaginacao )
    {
        // The first placeholder takes the offset, numPagina times qtdeObjetosPorPagina, and the
        // second takes the row count.
        return sqlSemPaginacao.replaceAll( ";\\s*$", "" ) + " LIMIT ? , ?;";
    }
}
