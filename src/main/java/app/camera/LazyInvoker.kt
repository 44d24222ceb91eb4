/*
 * Bundles eleven deferred actions into one zero-argument function, with kind choosing how target
 * and argument are cast and used. Kinds 0 to 4 set up a host API, report a camera state or
 * unregister availability callbacks, and return Unit. The rest return a value or null: supported
 * video qualities for a camera, a new muxer track id, a preferences store or its file, filtered
 * sizes, or a map of alternative serialized names. Each branch casts its inputs, so a kind paired
 * with the wrong target fails with a ClassCastException when invoked.
 */
package app.camera

import android.content.Context
import android.content.SharedPreferences
import android.graphics.ImageFormat
import android.hardware.camera2.CameraManager
import android.media.MediaFormat
import android.util.Size
import androidx.core.util.Preconditions
import app.bridge.AvailabilityListener
import app.bridge.CameraAvailabilityCallback
import app.bridge.CameraManagerHolder
import app.bridge.CameraState
import app.datastore.DataStoreFiles
import app.devicequirks.EncoderProfileRegistry
import app.errors.ErrorReporter
import app.interop.CharacteristicsHolder
import app.json.AlternativeNames
import app.json.JsonConfig
import app.jsonchecks.NamingChecks
import app.media.MediaFormats
import app.messaging.MessengerHolder
import app.metadata.MetadataEntry
import app.mp4.Mp4Track
import app.mp4.Mp4Writer
import app.mp4.MuxerError
import app.mux.MuxerState
import app.prefs.StoreSpec
import app.profiles.ProfileTable
import app.serial.KindValues
import app.serial.TypeDescriptor
import app.serialerrors.SerializationFailure
import app.sizes.SizeFilters
import app.tasks.MuxerTask
import app.tasks.OrderingComparator
import app.video.CameraTarget
import app.video.QualityOptions
import app.video.VideoQuality
import java.util.Collections

class LazyInvoker(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                PluginHostApi.setUp(target as MessengerHolder, null, argument as String)
                return Unit
            }

            // Passes the camera state straight to the callback.
            1 -> {
                (target as ResultCallback).invoke(argument as CameraState)
                return Unit
            }

            // Kinds 2, 3 and 4 each remove a listener from a CameraManager. Kind 2 takes the
            // manager from the target and an AvailabilityListener, kind 3 takes it from the
            // holder, and kind 4 takes it from the target with a CameraAvailabilityCallback.
            2 -> {
                (target as CameraManager).unregisterAvailabilityCallback(argument as AvailabilityListener)
                return Unit
            }

            3 -> {
                val holder = target as CameraManagerHolder
                holder.cameraManager.unregisterAvailabilityCallback(argument as CameraAvailabilityCallback)
                return Unit
            }

            4 -> {
                (target as CameraManager).unregisterAvailabilityCallback(argument as CameraAvailabilityCallback)
                return Unit
            }

            // Builds the quality options for one camera. Each guard below that fails yields an
            // empty QualityOptions() rather than null.
            5 -> {
                val cameraTarget = argument as CameraTarget
                val cameraId = cameraTarget.cameraId
                val cameraInfo = cameraTarget.cameraInfo
                val profiles = EncoderProfileRegistry.forCamera(cameraId)
                val result: QualityOptions
                // Without encoder profiles for this camera id, no quality can be offered.
                if (profiles == null) {
                    result = QualityOptions()
                } else {
                    val dynamicRanges = cameraInfo.supportedDynamicRanges()
                    if (dynamicRanges.isEmpty()) {
                        result = QualityOptions()
                    } else {
                        // Ranges for which this camera has at least one encoder profile
                        val rangesWithProfiles = LinkedHashSet<Any?>()
                        // A range counts only if the size lists keyed by this camera id under it,
                        // taken together, are non-empty.
                        for ((key, value) in ProfileTable.profilesByRange.value.entries) {
                            val arrayList = ArrayList<Any?>()
                            for (map in value.sizesByCamera.values) {
                                val sizes = map[cameraId]
                                if (sizes != null) {
                                    arrayList.addAll(sizes)
                                }
                            }
                            if (!arrayList.isEmpty()) {
                                rangesWithProfiles.add(key)
                            }
                        }
                        // intersect keeps the order of the camera's own dynamic ranges and drops
                        // the ones the profile table cannot serve.
                        val supportedRanges = dynamicRanges.intersect(rangesWithProfiles)
                        if (supportedRanges.isEmpty()) {
                            result = QualityOptions()
                        } else {
                            // Only sizes the camera can output in the PRIVATE format are
                            // candidates.
                            val outputSizes = cameraInfo.outputSizes(ImageFormat.PRIVATE).toHashSet()
                            val qualitySizePairs = ArrayList<Pair<VideoQuality, Size>>()
                            // Qualities are visited in allQualities order, and each takes the
                            // first of its sizes that the camera outputs and the profiles support.
                            // For example, if a quality lists 1920x1080 then 1440x1080 and the
                            // camera outputs only the second, the quality maps to 1440x1080. If
                            // neither fits, the quality is left out.
                            for (quality in ArrayList(VideoQuality.allQualities).filterIsInstance<VideoQuality>()) {
                                val size = quality.sizes.firstOrNull {
                                    outputSizes.contains(it) && profiles.supportsSize(it.width, it.height)
                                }
                                if (size != null) {
                                    qualitySizePairs.add(Pair(quality, size))
                                }
                            }
                            val qualitySizes = qualitySizePairs.toMap()
                            // Supported ranges alone are not enough: at least one quality must
                            // have found a size.
                            result = if (qualitySizes.isEmpty()) QualityOptions() else QualityOptions(supportedRanges, qualitySizes)
                        }
                    }
                }
                return result
            }

            // Adds a track for the given format to the MP4 writer and returns its id, or null when
            // the writer raises a MuxerError.
            6 -> {
                val task = target as MuxerTask
                val format = argument as MediaFormat
                val state = task.muxerState as MuxerState
                val writer = state.writer as Mp4Writer
                // Throws IllegalStateException once the muxer state is released, before any
                // metadata or track is touched.
                Preconditions.checkState(!state.released)
                val trackId: Int
                try {
                    // The default acts as a sentinel. When it comes back unchanged no capture rate
                    // is known, and no fps metadata is written.
                    val captureRate = MediaFormats.getFloat(format, "capture-rate", -Float.MAX_VALUE)
                    if (captureRate != -Float.MAX_VALUE) {
                        // The float is stored as its four IEEE 754 bytes, most significant first.
                        // For 30.0f the bits are 0x41F00000, giving the bytes 41 F0 00 00.
                        val bits = java.lang.Float.floatToIntBits(captureRate)
                        val bytes = byteArrayOf(
                            (bits shr 24).toByte(), (bits shr 16).toByte(),
                            (bits shr 8).toByte(), bits.toByte()
                        )
                        writer.addMetadata(MetadataEntry("com.android.capture.fps", bytes, 0, 23))
                    }
                    val trackFormat = MediaFormats.toFormat(format)
                    val collector = writer.collector
                    // The id is read from a per-writer counter before the counter is bumped, so
                    // each later track gets one more than the previous.
                    trackId = writer.nextTrackId
                    writer.nextTrackId = trackId + 1
                    val track = Mp4Track(trackId, trackFormat, collector.fragmented)
                    val tracks = collector.tracks
                    // The collector's list is re-sorted after every add.
                    tracks.add(track)
                    Collections.sort(tracks, OrderingComparator(20))
                    writer.tracks.add(track)
                } catch (e: MuxerError) {
                    ErrorReporter.log(e)
                    return null
                }
                return trackId
            }

            7 -> {
                // Opens the named preferences file in private mode.
                val sharedPreferences: SharedPreferences = (target as Context).getSharedPreferences(argument as String, Context.MODE_PRIVATE)
                return sharedPreferences
            }

            8 -> {
                // The file name is the spec name plus .preferences_pb, so a spec named settings
                // maps to settings.preferences_pb.
                val file = DataStoreFiles.fileFor(target as Context, (argument as StoreSpec).name + ".preferences_pb")
                return file
            }

            9 -> {
                // Delegates to SizeFilters with the camera characteristics and the candidate list.
                return SizeFilters.filter((target as CharacteristicsHolder).characteristics, argument as List<*>)
            }

            else -> {
                // Any other kind maps each alternative name in a type descriptor to the index of
                // the element that declares it.
                val description = target as TypeDescriptor
                val config = argument as JsonConfig
                val namesMap = LinkedHashMap<String, Int>()
                // Naming checks run first, so a failing config throws before any name is
                // collected.
                NamingChecks.validate(description, config)
                val length = description.elementCount()
                var index = 0
                while (index < length) {
                    val annotations = ArrayList<Any?>()
                    for (annotation in description.elementAnnotations(index)) {
                        if (annotation is AlternativeNames) {
                            annotations.add(annotation)
                        }
                    }
                    // Names are read only when an element carries exactly one AlternativeNames
                    // annotation. None or several are treated as no names.
                    val namesAnnotation = (if (annotations.size == 1) annotations[0] else null) as AlternativeNames?
                    if (namesAnnotation != null) {
                        val names: Array<String>? = namesAnnotation.names
                        if (names != null) {
                            for (name in names) {
                                val entityKind = if (description.kind() == KindValues.ENUM) "enum value" else "property"
                                // A name may belong to only one element. For example, if element 0
                                // lists a and b and element 2 lists b, reaching b at index 2
                                // throws a message naming both elements. A name repeated within
                                // one element's own list throws too.
                                if (namesMap.containsKey(name)) {
                                    throw SerializationFailure(
                                        "The suggested name '" + name + "' for " + entityKind + " " + description.elementName(index) +
                                            " is already one of the names for " + entityKind + " " +
                                            description.elementName(namesMap.getValue(name)) + " in " + description
                                    )
                                }
                                namesMap[name] = index
                            }
                        }
                    }
                    ++index
                }
                // With no names at all, an empty map is returned instead of the working
                // LinkedHashMap.
                return if (namesMap.isEmpty()) emptyMap<String, Int>() else namesMap
            }
        }
    }
}
