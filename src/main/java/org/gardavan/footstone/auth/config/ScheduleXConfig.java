/*
 * Registers a SchedulerX bean that is started before the container hands it to dependents, so it
 * is already running when injected.
 */
package org.gardavan.footstone.auth.config;

import org.gardavan.timerx.scheduler.SchedulerX;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class ScheduleXConfig {

    @Bean
    public SchedulerX schedulerX() {
        SchedulerX schedulerX = new SchedulerX();
        schedulerX.start();
        return schedulerX;
    }
}
