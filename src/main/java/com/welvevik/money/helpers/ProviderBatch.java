/*
 * Collects ContentProviderOperation objects and applies them in one applyBatch call against a
 * fixed authority. Callers add operations (CursorUtils.addBatchInserts does so) and then call
 * execute. execute empties the list whether the batch succeeds or fails, so the same instance can
 * be filled again for the next batch.
 */
package com.welvevik.money.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;

import java.util.ArrayList;

/**
 * A utility class for batching provider operations into a single call
 */
public class ProviderBatch
{
	private final ContentResolver resolver;

	private String authority;
	
	/**
	 * A raw list that is visible within the package; addOperation is the only method here that
	 * fills it.
	 */
	ArrayList operations;

	public ProviderBatch(ContentResolver resolver, String targetAuthority)
	{
		this.resolver = resolver;
		this.operations = new ArrayList();
		this.authority = targetAuthority;
	}

	/**
	 * @return The count of Operations in this Batch
	 */
	public int operationCount()
	{
		return this.operations.size();
	}

	public void addOperation(ContentProviderOperation operation)
	{
		this.operations.add(operation);
	}

	/**
	 * Executes the Batch if non-empty. Returns true if the Batch was successfully executed or empty
	 * and false otherwise.
	 */
	public boolean execute()
	{
		boolean success = true;

		// An empty batch skips the provider call entirely and still reports success.
		if (this.operations.size() != 0) {
			try {
				this.resolver.applyBatch(authority, operations);
			}
			catch (Exception e) {
				AppLog.logError(AppLog.FLAG_DATABASE, "storing contact data failed", e);
				success = false;
			}
			// Runs after a failure too, so failed operations are dropped rather than kept for a
			// retry.
			operations.clear();
		}
		
		return success;
	}
}
