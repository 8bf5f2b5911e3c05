package app.records;

/**
 * The screen a RecordsAdapter reports to; its users cast it to the RecordsFragment.
 */
public interface IRecordsFragmentAction {
}
