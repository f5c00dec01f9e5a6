/*
 * Works as a Gson TypeToken for DisciplineDetailsResponse: because this subclass fixes a concrete
 * type, getType yields that type. The stored task plays no part in it.
 */
package common.lib.app.helpers;

import com.dalbenia.gems.activity.DisciplineDetailActivity;
import com.google.gson.reflect.TypeToken;

import common.lib.app.models.DisciplineDetailsResponse;

/**
 * Only stores the given task; nothing is overridden here.
 */
public class DisciplineDetailsTypeToken extends TypeToken<DisciplineDetailsResponse> {
    public final DisciplineDetailActivity.FetchDetailsTask task;

    public DisciplineDetailsTypeToken(DisciplineDetailActivity.FetchDetailsTask task) {
        this.task = task;
    }
}
