// Stand-in for the unavailable srvx library: only what this project calls, written from its callers.
package org.gardavan.srvx.repository;

import org.gardavan.srvx.domain.SrvxFeedback;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface SrvxFeedbackRepository extends JpaRepository<SrvxFeedback, String> {
}
