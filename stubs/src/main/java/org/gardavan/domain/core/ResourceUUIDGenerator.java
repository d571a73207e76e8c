// Stand-in for the unavailable domain library: only what this project calls, written from its callers.
package org.gardavan.domain.core;

import java.io.Serializable;

import org.gardavan.util.bizo.UUIDUtils;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.id.IdentifierGenerator;

/**
 * Id generator named by the entities' @GenericGenerator: an id the entity already holds is kept
 * (fixed ids such as the root groups), otherwise a compressed UUID is made.
 */
public class ResourceUUIDGenerator implements IdentifierGenerator {

    @Override
    public Serializable generate(SharedSessionContractImplementor session, Object object) {
        Serializable id = session.getEntityPersister(null, object).getIdentifier(object, session);
        return id != null ? id : UUIDUtils.compressedUUID();
    }
}
