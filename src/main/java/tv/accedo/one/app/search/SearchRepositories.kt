package tv.accedo.one.app.search

import app.config.repository.ConfigRepository
import tv.accedo.one.core.model.config.S3Config

/** The S3 config (features). */
internal val ConfigRepository.s3Config: S3Config get() = getS3Config()
