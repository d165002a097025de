package tv.accedo.one.app.bootstrap

import app.config.repository.ConfigRepository
import kotlinx.coroutines.Job
import tv.accedo.one.core.model.config.S3Config

/** The S3 config (the repository's getter, as the start-up code reads it). */
internal val ConfigRepository.s3Config: S3Config get() = getS3Config()

/** The restoring of the cached configs; joined before the first bootstrap. */
internal val ConfigRepository.initJob: Job? get() = getInitJob()
