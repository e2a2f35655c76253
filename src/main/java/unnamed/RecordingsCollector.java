package unnamed;

import java.util.List;

import kotlin.sequences.SequencesKt;

/**
 * Reads one page of ONVIF search results into a list and answers how many entries the page held (pollSearchResults
 * adds them up and stops on an empty page). Kind 0: GetRecordingSearchResults, each RecordingInformation becomes
 * Triple(token, earliest, latest) (ValueConverter 26); kind 1: GetEventSearchResults, each Result becomes a
 * RecordedEvent (ValueConverter 25). Entries that do not parse are left out.
 */
public final class RecordingsCollector implements Converter {
    public final List results;
    public final byte kind;

    public RecordingsCollector(List results, byte kind) {
        this.results = results;
        this.kind = kind;
    }

    @Override
    public Object convert(Object response) {
        String xml = (String) response;
        List page = kind == 0
                ? SequencesKt.toList(SequencesKt.mapNotNull(OnvifRecordingClient.recordingInfoPattern.findAll(xml, 0), new ValueConverter((byte) 26)))
                : SequencesKt.toList(SequencesKt.mapNotNull(OnvifRecordingClient.resultPattern.findAll(xml, 0), new ValueConverter((byte) 25)));
        results.addAll(page);
        return page.size();
    }
}
