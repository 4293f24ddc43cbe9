/*
 * Wires the achievements screen by hand. The builder takes an activity module and the application
 * component, and each inject call builds a fresh object graph and gives its presenter to the
 * activity. Dependencies are set on fields after construction rather than passed to constructors,
 * so each object has its fields filled before the next one receives it. Nothing is cached between
 * inject calls.
 */
package velrato.android.features.achievements.injection.component;

import velrato.android.common.domain.sync.worker.SyncWorkerManager;
import velrato.android.common.injection.component.ApplicationComponent;
import velrato.android.common.injection.module.ActivityModule;
import velrato.android.features.achievements.domain.db.AchievementRepository;
import velrato.android.features.achievements.domain.model.achievement.AchievementMapper;
import velrato.android.features.achievements.domain.model.achievementdefinition.AchievementDefinitionMapper;
import velrato.android.features.achievements.domain.model.achievementinstance.AchievementInstanceMapper;
import velrato.android.features.achievements.presentation.AchievementBus;
import velrato.android.features.achievements.presentation.model.AchievementModel;
import velrato.android.features.achievements.presentation.presenter.AchievementPresenter;
import velrato.android.features.achievements.presentation.view.AchievementActivity;

/**
 * Builds the achievements screen's presenter: its model reads the stored achievements, its
 * lifecycle is the screen's.
 */
public final class DaggerAchievementsActivityComponent implements AchievementsActivityComponent {
    private final ActivityModule activityModule;
    private final ApplicationComponent applicationComponent;

    /**
     * Only stores both sources; they are first read when inject runs, not at build time.
     */
    private DaggerAchievementsActivityComponent(ActivityModule activityModule, ApplicationComponent applicationComponent) {
        this.activityModule = activityModule;
        this.applicationComponent = applicationComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(AchievementActivity activity) {
        // A new presenter on each call, so two inject calls give two independent presenters,
        // repositories and buses.
        AchievementPresenter presenter = new AchievementPresenter();
        // The lifecycle comes from the activity module, so the presenter follows the screen that
        // module was built for.
        presenter.lifecycle = activityModule.providesLifecycle();
        AchievementModel model = new AchievementModel();
        AchievementRepository repository = new AchievementRepository();
        // The mapper is not constructed with its two sub-mappers, so they are set here; without
        // them its lateinit fields would throw on first read.
        AchievementMapper mapper = new AchievementMapper();
        mapper.achievementInstanceMapper = new AchievementInstanceMapper();
        mapper.achievementDefinitionMapper = new AchievementDefinitionMapper();
        // Chain of reads: the repository reads rows through the mapper, the model through the
        // repository, and the presenter through the model.
        repository.mapper = mapper;
        model.repository = repository;
        presenter.model = model;
        presenter.bus = new AchievementBus();
        // The sync worker manager gets the application's context from the application component,
        // not the activity.
        SyncWorkerManager syncWorkerManager = new SyncWorkerManager();
        syncWorkerManager.context = applicationComponent.getContext();
        presenter.syncWorkerManager = syncWorkerManager;
        // Assigned last, so the activity receives a presenter whose fields are all set.
        activity.presenter = presenter;
    }

    public static final class Builder {
        private ActivityModule activityModule;
        private ApplicationComponent applicationComponent;

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = activityModule;
            return this;
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
            return this;
        }

        /**
         * Both setters must have been called before inject is used; build only stores what was
         * given.
         */
        public DaggerAchievementsActivityComponent build() {
            return new DaggerAchievementsActivityComponent(activityModule, applicationComponent);
        }
    }
}
