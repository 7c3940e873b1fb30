#!/usr/bin/env bash
# Empacota o servidor MariaDB do Debian (pacote mariadb-server) nos recursos do jar, onde
# InicializacaoMysql o procura: mysql/programas/{mysqld,mysqladmin} e mysql/estrutura.zip
# (mysql/data novo, mysql/share e mysql/lib/mysql/plugin).
set -euo pipefail
destino="$1/mysql"
[ -f "$destino/estrutura.zip" ] && exit 0
export PATH="$PATH:/usr/sbin:/sbin"
temporario=$(mktemp -d)
trap 'rm -rf "$temporario"' EXIT

mkdir -p "$destino/programas" "$temporario/mysql/share" "$temporario/mysql/lib/mysql"
cp "$(command -v mariadbd)" "$destino/programas/mysqld"
cp "$(command -v mariadb-admin)" "$destino/programas/mysqladmin"

mariadb-install-db --no-defaults --auth-root-authentication-method=normal --skip-test-db \
	--user="$(id -un)" --datadir="$temporario/mysql/data" > "$temporario/install.log" 2>&1 \
	|| { cat "$temporario/install.log"; exit 1; }
cp -r /usr/share/mysql/english /usr/share/mysql/charsets "$temporario/mysql/share/"
cp -r "$(mariadbd --verbose --help 2>/dev/null | awk '$1 == "plugin-dir" {print $2}')" "$temporario/mysql/lib/mysql/plugin"

(cd "$temporario" && jar cfM "$destino/estrutura.zip" mysql)
