package com.core.nautical.map.tileversion.task;

import com.core.nautical.domain.BaseRxPresenter;
import com.core.nautical.domain.request.SchedulerProvider;
import com.core.nautical.domain.request.TaskExecutor;
import com.core.nautical.map.tileversion.ConfigFileRepository;
import com.core.nautical.util.TextMessage;
import com.fasterxml.jackson.databind.JsonNode;

import rx.Observable;
import rx.Subscriber;

/**
 * Writes the given tile version JSON to a config file.
 */

public class TileVersionFetchTask extends BaseRxPresenter {
    private ConfigFileRepository store;

    public TileVersionFetchTask(TaskExecutor taskExecutor, SchedulerProvider schedulerProvider, ConfigFileRepository configFileRepository) {
        super(taskExecutor, schedulerProvider);
        this.store = configFileRepository;
    }

    /**
     * Writes tileVersion to fileName through the repository. The subscriber receives the
     * repository's TextMessage result.
     */
    public void saveTileVersion(String fileName, JsonNode tileVersion, Subscriber<TextMessage> subscriber) {
        Observable<TextMessage> observable = store.writeJsonFile(fileName, tileVersion);
        subscription = subscribe(observable, subscriber);
    }
}
