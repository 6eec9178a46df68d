package net.mimefen.parameter.schema.billing;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * JAXB finds the classes of this package through this registry; a new nested type must get a
 * factory method here or it may not be known to a context built from the package.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: net.mimefen.parameter.schema.billing
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link BillingEntryType }
     * 
     */
    public BillingEntryType createBillingEntryType() {
        return new BillingEntryType();
    }

    /**
     * Create an instance of {@link BillingEntryType.Output }
     * 
     */
    public BillingEntryType.Output createBillingEntryTypeOutput() {
        return new BillingEntryType.Output();
    }

    /**
     * Create an instance of {@link BillingEntryType.Input }
     * 
     */
    public BillingEntryType.Input createBillingEntryTypeInput() {
        return new BillingEntryType.Input();
    }

    /**
     * Create an instance of {@link BillingEntryType.Webservice }
     * 
     */
    public BillingEntryType.Webservice createBillingEntryTypeWebservice() {
        return new BillingEntryType.Webservice();
    }

    /**
     * Create an instance of {@link BillingEntryType.Execution }
     * 
     */
    public BillingEntryType.Execution createBillingEntryTypeExecution() {
        return new BillingEntryType.Execution();
    }

    /**
     * Create an instance of {@link BillingDocument }
     * 
     */
    public BillingDocument createBillingDocument() {
        // BillingDocument belongs to this package too, so it is part of the same JAXB context as
        // the entry types.
        return new BillingDocument();
    }

    /**
     * Create an instance of {@link BillingEntryType.Error }
     * 
     */
    public BillingEntryType.Error createBillingEntryTypeError() {
        return new BillingEntryType.Error();
    }

    /**
     * Create an instance of {@link BillingEntryType.Output.Size }
     * 
     */
    public BillingEntryType.Output.Size createBillingEntryTypeOutputSize() {
        return new BillingEntryType.Output.Size();
    }

    /**
     * Create an instance of {@link BillingEntryType.Output.Format }
     * 
     */
    public BillingEntryType.Output.Format createBillingEntryTypeOutputFormat() {
        return new BillingEntryType.Output.Format();
    }

    /**
     * Create an instance of {@link BillingEntryType.Output.Pages }
     * 
     */
    public BillingEntryType.Output.Pages createBillingEntryTypeOutputPages() {
        return new BillingEntryType.Output.Pages();
    }

    /**
     * Create an instance of {@link BillingEntryType.Input.Size }
     * 
     */
    public BillingEntryType.Input.Size createBillingEntryTypeInputSize() {
        return new BillingEntryType.Input.Size();
    }

    /**
     * Create an instance of {@link BillingEntryType.Input.Format }
     * 
     */
    public BillingEntryType.Input.Format createBillingEntryTypeInputFormat() {
        return new BillingEntryType.Input.Format();
    }

    /**
     * Create an instance of {@link BillingEntryType.Webservice.Application }
     * 
     */
    public BillingEntryType.Webservice.Application createBillingEntryTypeWebserviceApplication() {
        return new BillingEntryType.Webservice.Application();
    }

    /**
     * Create an instance of {@link BillingEntryType.Webservice.User }
     * 
     */
    public BillingEntryType.Webservice.User createBillingEntryTypeWebserviceUser() {
        return new BillingEntryType.Webservice.User();
    }

    /**
     * Create an instance of {@link BillingEntryType.Webservice.Customer }
     * 
     */
    public BillingEntryType.Webservice.Customer createBillingEntryTypeWebserviceCustomer() {
        return new BillingEntryType.Webservice.Customer();
    }

    /**
     * Create an instance of {@link BillingEntryType.Execution.Start }
     * 
     */
    public BillingEntryType.Execution.Start createBillingEntryTypeExecutionStart() {
        return new BillingEntryType.Execution.Start();
    }

    /**
     * Create an instance of {@link BillingEntryType.Execution.End }
     * 
     */
    public BillingEntryType.Execution.End createBillingEntryTypeExecutionEnd() {
        return new BillingEntryType.Execution.End();
    }

    /**
     * Create an instance of {@link BillingEntryType.Execution.Job }
     * 
     */
    public BillingEntryType.Execution.Job createBillingEntryTypeExecutionJob() {
        return new BillingEntryType.Execution.Job();
    }

    /**
     * Create an instance of {@link BillingEntryType.Execution.Runtime }
     * 
     */
    public BillingEntryType.Execution.Runtime createBillingEntryTypeExecutionRuntime() {
        return new BillingEntryType.Execution.Runtime();
    }

}
