package org.gardavan.footstone.auth.domain;

import javax.persistence.Entity;
import javax.persistence.Index;
import javax.persistence.Table;

import org.gardavan.domain.core.ResourceSpace;

/**
 * 资源空间
 */
@Entity
@Table(name = "AUTH_RES_SPACE", indexes = {
        @Index(name = "IDX_SRVX_RES_SPACE_ID", columnList = "RES_ID")
})
public class AuthResourceSpace extends ResourceSpace {

}
