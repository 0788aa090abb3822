-- The tables of the openocs database. The column orders follow the positional
-- INSERT ... VALUES statements of sqlUtils; '' in an auto-increment uid gives the next uid,
-- and '' in a DATE reads back as 0000-00-00 (the server needs an empty sql_mode).

CREATE TABLE users (
  uid INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(64) NOT NULL UNIQUE,
  password VARCHAR(64) NOT NULL DEFAULT '',
  fullname VARCHAR(128) NOT NULL DEFAULT '',
  email VARCHAR(128) NOT NULL DEFAULT '',
  comments VARCHAR(255) NOT NULL DEFAULT '',
  publicinfo INT NOT NULL DEFAULT 0,
  enabled INT NOT NULL DEFAULT 1
);

CREATE TABLE grp (
  name VARCHAR(64) NOT NULL PRIMARY KEY,
  description VARCHAR(255) NOT NULL DEFAULT '',
  created DATETIME,
  lastactive DATETIME,
  shortname VARCHAR(64) NOT NULL DEFAULT '',
  address VARCHAR(255) NOT NULL DEFAULT '',
  enable INT NOT NULL DEFAULT 1
);

CREATE TABLE members (
  grp VARCHAR(64) NOT NULL,
  username VARCHAR(64) NOT NULL,
  level INT NOT NULL,
  enabled INT NOT NULL DEFAULT 1,
  uid INT NOT NULL AUTO_INCREMENT PRIMARY KEY
);

CREATE TABLE directory (
  uid INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) NOT NULL,
  grp VARCHAR(64) NOT NULL,
  created DATETIME,
  modified DATETIME,
  puid INT NOT NULL DEFAULT 0,
  createdBy VARCHAR(64) NOT NULL DEFAULT '',
  comments VARCHAR(255) NOT NULL DEFAULT '',
  locked INT NOT NULL DEFAULT 0
);

CREATE TABLE file (
  name VARCHAR(255) NOT NULL,
  directory VARCHAR(255) NOT NULL DEFAULT '',
  grp VARCHAR(64) NOT NULL,
  version INT NOT NULL DEFAULT 0,
  uid INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  created DATETIME,
  modified DATETIME,
  createdBy VARCHAR(64) NOT NULL DEFAULT '',
  accesscount INT NOT NULL DEFAULT 0,
  unixname VARCHAR(255) NOT NULL,
  locked INT NOT NULL DEFAULT 0,
  lockedBy VARCHAR(64) NOT NULL DEFAULT '',
  comments TEXT,
  puid INT NOT NULL DEFAULT 0,
  filetype VARCHAR(32) NOT NULL DEFAULT ''
);

CREATE TABLE connectedUsers (
  certificate VARCHAR(64) NOT NULL PRIMARY KEY,
  username VARCHAR(64) NOT NULL,
  grp VARCHAR(64) NOT NULL,
  ip VARCHAR(64) NOT NULL,
  connected DATETIME
);

CREATE TABLE tasks (
  uid INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  grp VARCHAR(64) NOT NULL,
  owner VARCHAR(64) NOT NULL,
  assignto VARCHAR(64) NOT NULL,
  description TEXT,
  started DATE,
  completeDate DATE
);

CREATE TABLE openOCSNews (
  posted DATE,
  headline VARCHAR(255) NOT NULL
);
