// Stand-in for the unavailable srvx library: only what this project calls, written from its callers.
package org.gardavan.srvx.repository;

import org.gardavan.srvx.domain.SrvxDocument;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface SrvxDocumentRepository extends JpaRepository<SrvxDocument, String> {
}
