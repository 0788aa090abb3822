-- A user can log in at all: demo (password PASSWORD) is level 0 in demogroup; guest has an
-- empty password and is no member yet. Passwords are md5auth's text of the password.
INSERT INTO users (name, password, fullname, email, comments, publicinfo, enabled) VALUES
  ('demo', 'MZ9NJuPFNrXdhxuyxS4xeA==', 'Demo User', 'demo@ocs-server.example', '', 1, 1),
  ('guest', '1B2M2Y8AsgTpgAmY7PhCfg==', 'Guest User', 'guest@ocs-server.example', '', 0, 1);

INSERT INTO grp VALUES ('demogroup', 'The demo group', NOW(), NOW(), '', '', 1);
INSERT INTO directory VALUES ('', 'root', 'demogroup', NOW(), NOW(), 0, 'Default', '', 0);
INSERT INTO members VALUES ('demogroup', 'demo', 0, 1, '');

INSERT INTO openOCSNews VALUES ('2026-12-18', 'The openocs database is ready');
