-- Schema of the geometa database (PostgreSQL), as the SQL in BookmarkRepository, LoggingToolsJNDI
-- and UserRepository uses it. Load with: psql -h localhost -U postgres -d geometa -f schema.sql
CREATE TABLE IF NOT EXISTS public.users (
	id serial PRIMARY KEY,
	username varchar(255) NOT NULL UNIQUE,
	password varchar(255) NOT NULL
);

CREATE TABLE IF NOT EXISTS public.bookmarks (
	userid integer NOT NULL REFERENCES public.users (id),
	uuid varchar(255) NOT NULL,
	layer varchar(255),
	linkId integer,
	thumbnail varchar(1024)
);

CREATE TABLE IF NOT EXISTS public.accesslog (
	id serial PRIMARY KEY,
	ip varchar(64),
	proxyips varchar(1024),
	search text,
	referer varchar(1024),
	useragent varchar(1024),
	created timestamp NOT NULL DEFAULT now()
);

CREATE TABLE IF NOT EXISTS public.search_aggregated (
	search text PRIMARY KEY,
	count integer NOT NULL
);

CREATE TABLE IF NOT EXISTS public.ips_aggregated (
	ip varchar(64) PRIMARY KEY,
	count integer NOT NULL,
	search text
);

-- The read account that geometa-ui-server's web.xml names (geonetworkReadUser) and one ordinary user.
INSERT INTO public.users (username, password) VALUES ('geometa-read', 'read-secret'), ('alice', 'alice-secret')
	ON CONFLICT (username) DO NOTHING;
