/*
 * Data value pairing a required-use-cases string with the feature requiring it.
 */
package usecase

import feature.Feature

data class UseCaseMissing(
  val requiredUseCases: String,
  val featureRequiring: Feature,
) : UseCase
