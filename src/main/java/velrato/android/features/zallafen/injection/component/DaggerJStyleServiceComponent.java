/*
 * Implements JStyleServiceComponent by hand from an ApplicationComponent and a
 * JStyleServiceModule. injectService fills a sync service's bus, band, activity storage and user
 * details, and injectCalmeNixService gives a CalmeNix service its band. Both methods read the
 * device from the same module, so services injected through one component share that band object.
 */
package velrato.android.features.zallafen.injection.component;

import velrato.android.activity_core.domain.db.activity.ActivityDataMapper;
import velrato.android.activity_core.domain.db.activity.ActivityRepository;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.features.zallafen.domain.model.jstyle.common.service.JStyleService;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNix;
import velrato.android.features.zallafen.domain.model.jstyle.device.go.CalmeNixService;
import velrato.android.features.zallafen.injection.module.JStyleServiceModule;
import velrato.android.ui.activity.injection.component.DaggerDatabaseOperationComponent;

public final class DaggerJStyleServiceComponent implements JStyleServiceComponent {
    private final ApplicationComponent applicationComponent;
    private final JStyleServiceModule module;

    private DaggerJStyleServiceComponent(ApplicationComponent applicationComponent, JStyleServiceModule module) {
        this.applicationComponent = applicationComponent;
        this.module = module;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void injectService(JStyleService service) {
        service.serviceBus = module.getServiceBus();
        service.device = module.getDevice();
        // A new database operation component is built on each call to supply the mappers and user
        // details. The repository and the data mapper each get activityMapper() set after they are
        // constructed.
        DaggerDatabaseOperationComponent operations = new DaggerDatabaseOperationComponent(applicationComponent);
        service.activityRepository = new ActivityRepository();
        service.activityRepository.activityMapper = operations.activityMapper();
        service.activityDataMapper = new ActivityDataMapper();
        service.activityDataMapper.activityMapper = operations.activityMapper();
        service.userDetails = operations.provideUserDetails();
    }

    @Override
    public void injectCalmeNixService(CalmeNixService service) {
        // The cast throws ClassCastException unless the module was built with a CalmeNix, as
        // CalmeNixServiceModuleProvider.getModule() does.
        service.calmeNix = (CalmeNix) module.getDevice();
    }

    /**
     * Neither setter checks for null. build() passes on whatever was set, and the inject methods
     * then read both fields.
     */
    public static final class Builder {
        private ApplicationComponent applicationComponent;
        private JStyleServiceModule module;

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
            return this;
        }

        public Builder jStyleServiceModule(JStyleServiceModule module) {
            this.module = module;
            return this;
        }

        public DaggerJStyleServiceComponent build() {
            return new DaggerJStyleServiceComponent(applicationComponent, module);
        }
    }
}
