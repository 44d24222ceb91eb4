package usecase

/** Marker supertype for use-case results. */
interface UseCase
