package org.gardavan.footstone.auth.domain;

import javax.persistence.Entity;
import javax.persistence.Table;

import org.gardavan.domain.core.Resource;

/**
 * A login: the name is the user's, the creation time the login's.
 */
@Entity
@Table(name = "AUTH_LOGIN_LOG")
public class AuthLoginLog extends Resource {
}
