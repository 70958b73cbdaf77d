# Sets up the database of one election for SchemaCreator: one statement to a line.
# The election's candidates and the addresses that votes may come from go at the end.
create table place_table(placeid int not null primary key, placename varchar(100) not null)
create table role_table(roleid int not null primary key, rolename varchar(100) not null, placeid int not null, allow char(1) not null default 'Y')
create table user_table(userid int not null auto_increment primary key, username varchar(100) not null unique, userpassword varchar(64) not null, allow char(1) not null default 'Y')
create table user_allowed_table(userid int not null, roleid int not null)
create table candidate_table(candidateid int not null primary key, candidatename varchar(100) not null, roleid int not null, allow char(1) not null default 'Y')
create table ip_acl_table(ipaddress varchar(45) not null primary key)
create table vote_table(candidateid int not null, userid int not null, votetime datetime not null, ipaddress varchar(45) not null)
# Places are named by the bhawan code; None is the place of the roles that every voter has.
insert into place_table values(1,'None'),(2,'AK'),(3,'BG'),(4,'BD'),(5,'GN'),(6,'KR'),(7,'ML'),(8,'MR'),(9,'RM'),(10,'RP'),(11,'SK'),(12,'VK'),(13,'VY'),(14,'DS')
# Roles 2 and 3 are given to every voter, roles 4 to 18 by bhawan (and room in ML and MR).
insert into role_table values(2,'President',1,'Y'),(3,'General Secretary',1,'Y')
insert into role_table values(4,'Hostel Representative',2,'Y'),(5,'Hostel Representative',3,'Y'),(6,'Hostel Representative',4,'Y'),(7,'Hostel Representative',5,'Y'),(8,'Hostel Representative',6,'Y')
insert into role_table values(9,'Hostel Representative, rooms 500-799',7,'Y'),(10,'Hostel Representative, other rooms',7,'Y')
insert into role_table values(11,'Hostel Representative, rooms 5000-5999 and 9000-9999',8,'Y'),(12,'Hostel Representative, other rooms',8,'Y')
insert into role_table values(13,'Hostel Representative',9,'Y'),(14,'Hostel Representative',10,'Y'),(15,'Hostel Representative',11,'Y'),(16,'Hostel Representative',12,'Y'),(17,'Hostel Representative',13,'Y'),(18,'Hostel Representative',14,'Y')
# Add one line for each candidate (id, name, role id, allow) and each allowed address, for example:
# insert into candidate_table values(1,'Candidate Name',2,'Y')
# insert into ip_acl_table values('127.0.0.1')
